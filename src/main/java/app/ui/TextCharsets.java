/*
 * Holds the UTF-8 and ISO-8859-1 charsets as static constants, resolved once during class
 * initialization.
 */
package app.ui;

import java.nio.charset.Charset;

/**
 * Commonly used {@link Charset}s.
 */
public abstract class TextCharsets {
    public static final Charset UTF8 = Charset.forName("UTF-8");

    public static final Charset ISO88591;

    static {
        Charset.forName("US-ASCII");
        ISO88591 = Charset.forName("ISO-8859-1");
    }
}
