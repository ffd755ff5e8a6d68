/*
 * Immutable record of a string with start and end positions and an extra int. The three-argument
 * constructor sets extra to -1.
 */
package app.ui;

public final class TextRange {

    public final int end;

    public final String content;

    public final int start;

    public final int extra;

    public TextRange(String content, int start, int end) {
        this.content = content;
        this.start = start;
        this.end = end;
        this.extra = -1;
    }

    public TextRange(String content, int start, int end, int extra) {
        this.content = content;
        this.start = start;
        this.end = end;
        this.extra = extra;
    }
}
