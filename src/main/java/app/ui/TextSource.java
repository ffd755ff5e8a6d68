/*
 * Holds input in one of several forms. Each constructor fills a single field, and the no-argument
 * constructor fills none.
 */
package app.ui;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;

public final class TextSource {
    public String encoding;
    public String source;
    public Reader reader;
    public InputStream stream;
    public String text;

    public TextSource(String str) { this.text = str; }
    public TextSource(InputStream is) { this.stream = is; }
    public TextSource(StringReader r) { this.reader = r; }
    public TextSource() {}
}
