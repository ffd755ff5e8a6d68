/*
 * Word-wrapping text writer. Characters gather in a word buffer, and each printSpace moves the
 * finished word onto a pending line, preceded by the spaces owed since the last word. When the
 * pending line plus the next word would pass the formatter's line width, the pending line and a
 * newline are written first. drainBuffer writes the pending line after leading spaces taken from
 * column, while open and reset lower and raise the current indent by the formatter's indent size.
 * beginCapture and getCapturedText redirect output into a string and back, and each write keeps
 * only the first IOException in ioError.
 */
package app.ui;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

public final class IndentingWriter extends CharBufferWriter {
    /**
     * Spaces that drainBuffer writes before the pending line. It is set from the current indent
     * after each drain, and by open when nothing is buffered.
     */
    public int column;
    /**
     * Holds the current indent, not a width: open subtracts the formatter's indent size, flooring
     * at zero, and reset adds it back.
     */
    public int lineWidth;
    /**
     * Spaces owed before the next word. They are appended only when a word follows, and a drain
     * zeroes them, so trailing spaces never reach the output.
     */
    public int indentLevel;
    public StringBuffer pendingLine;
    public StringBuffer wordBuffer;

    public IndentingWriter(Writer out, SerializerContext formatter) {
        super(out,formatter);
        pendingLine = new StringBuffer(40);
        wordBuffer = new StringBuffer(20);
    }

    @Override
    public void open() {
        lineWidth -= formatter.indentSize;
        if (lineWidth < 0) lineWidth = 0;
        // A new indent applies to the next line only when nothing is buffered; a line already in
        // progress keeps the indent it had.
        if (indentLevel + pendingLine.length() + wordBuffer.length() == 0)
            column = lineWidth;
    }

    @Override
    public void reset() {
        lineWidth += formatter.indentSize;
    }

    @Override
    public void close() {
        column = 0;
    }

    @Override
    public void setIndent(int x) {
        lineWidth = x;
    }

    @Override
    public int getIndent() {
        return lineWidth;
    }

    @Override
    public void printChar(char c) {
        wordBuffer.append(c);
    }

    @Override
    public void printString(String s) {
        wordBuffer.append(s);
    }

    @Override
    public void printBuffer(StringBuffer s) {
        wordBuffer.append(s.toString());
    }

    @Override
    public void printSpace() {
        if (wordBuffer.length() > 0) {
            // if length of pending output would exceed
            // line width, flush output
            if (formatter.lineWidth > 0) {
                int pendingLength = column + indentLevel + pendingLine.length();
                int wordBufferLength = wordBuffer.length();
                // Example: column 4, one owed space, 30 pending chars and a 10-char word total 45.
                // With a width of 40, the pending line is written and the word starts the next
                // line.
                if (pendingLength + wordBufferLength > formatter.lineWidth) {
                    // flush output
                    drainBuffer();
                    try {
                        out.write("\n");
                    } catch (IOException ex) {
                        if (ioError == null) ioError = ex;
                    }
                }
            }

            // sync word buffer and pending output
            while (indentLevel > 0) {
                pendingLine.append(' ');
                indentLevel--;
            }
            pendingLine.append(wordBuffer);
            wordBuffer = new StringBuffer(20);
        }
        // Counts this space; it is written only in front of the next word.
        indentLevel++;
    }

    @Override
    public void println() {
        // sync word buffer and pending output
        if (wordBuffer.length() > 0) {
            while (indentLevel > 0) {
                pendingLine.append(' ');
                indentLevel--;
            }
            pendingLine.append(wordBuffer);
            wordBuffer = new StringBuffer(20);
        }

        // flush pending output
        drainBuffer();
        try {
            out.write("\n");
        } catch (IOException ex) {
            if (ioError == null) ioError = ex;
        }

    }

    @Override
    public void flushBuffer() {
        // println runs only when text is buffered, so flushing with nothing pending adds no empty
        // line.
        if (pendingLine.length() > 0 || wordBuffer.length() > 0) println();
        try {
            out.flush();
        } catch (IOException ex) {
            if (ioError == null) ioError = ex;
        }
    }

    @Override
    public void beginCapture() {
        // A call while capturing is ignored; otherwise buffered text goes to the real writer before
        // later output is captured.
        if (stringOut == null) {
            // sync word buffer and pending output
            pendingLine.append(wordBuffer);
            wordBuffer = new StringBuffer(20);

            // Draining first keeps text printed before the capture out of the captured string.
            drainBuffer();

            stringOut = new StringWriter();
            savedOut = out;
            out = stringOut;
        }
    }

    @Override
    public void drainBuffer() {
        SerializerContext context = formatter;

        if (pendingLine.length() > 0) {
            try {
                // Leading spaces are written only when the formatter indents at all, that is, when
                // indentSize is above zero.
                if (context.indentSize > 0) {
                    int indent = column;
                    int lineWidth = context.lineWidth;

                    // indentation takes up to half of the line
                    if (indent * 2 > lineWidth && lineWidth > 0) {
                        indent = lineWidth / 2;
                    }

                    while (indent > 0) {
                        out.write(' ');
                        indent--;
                    }
                }
                // The next line starts at the current indent with no owed spaces.
                column = this.lineWidth;
                indentLevel = 0;
                out.write(pendingLine.toString());
                pendingLine = new StringBuffer(40);
            } catch (IOException ex) {
                if (ioError == null) ioError = ex;
            }
        }
    }

    @Override
    public String getCapturedText() {
        // Returns null unless a capture is active. Otherwise buffered text is drained into the
        // capture, the earlier writer is restored, and stringOut is cleared so a new capture can
        // begin.
        if (out == stringOut) {
            // sync word buffer and pending output
            pendingLine.append(wordBuffer);
            wordBuffer = new StringBuffer(20);
            drainBuffer();

            out = savedOut;
            String text = stringOut.toString();
            stringOut = null;
            return text;
        } else return null;
    }
}
