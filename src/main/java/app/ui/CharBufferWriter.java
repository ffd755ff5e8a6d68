/*
 * Collects characters in a fixed 4096-char array and hands them to the current Writer only when
 * the array fills or when drainBuffer or flushBuffer is called. Every print method checks for a
 * full array before it stores a character. A write failure is kept in ioError and rethrown
 * unchecked. beginCapture swaps the output for a StringWriter, and getCapturedText swaps the
 * earlier writer back and returns the collected text, so the two must be called as a pair. open,
 * reset, close and setIndent do nothing, and getIndent always returns 0.
 */
package app.ui;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

public class CharBufferWriter {
    private static final int BUFFER_SIZE = 4096;
    public final char[] charBuffer = new char[BUFFER_SIZE];
    /**
     * Count of pending characters at the front of charBuffer, from 0 to BUFFER_SIZE; the
     * full-array check before every store keeps the index in range.
     */
    public int bufferPos;
    public final SerializerContext formatter;
    /**
     * Holds only the first IOException; later failures never replace it, and no shown method
     * clears it.
     */
    public IOException ioError;
    public Writer out;
    /**
     * Writer that was active before beginCapture, put back by getCapturedText.
     */
    public Writer savedOut;
    /**
     * Non-null only while a capture is active; beginCapture uses it to ignore a second call.
     */
    public StringWriter stringOut;

    public CharBufferWriter(Writer out, SerializerContext formatter) {
        this.out = out;
        this.formatter = formatter;
        this.ioError = null;
        this.stringOut = null;
        this.savedOut = null;
        this.bufferPos = 0;
    }

    public void open() {
    }

    public void reset() {
    }

    public void close() {
    }

    public void setIndent(int indent) {
    }

    public int getIndent() {
        return 0;
    }

    /**
     * Flushes lazily: with 4097 characters and an empty buffer, the check at i = 4096 writes 4096
     * characters and resets, and the last character leaves bufferPos at 1.
     */
    public void printString(String s) {
        try {
            int len = s.length();
            for (int i = 0; i < len; i++) {
                if (this.bufferPos == charBuffer.length) {
                    // Writing the whole array is correct only because this branch runs when
                    // bufferPos equals its length.
                    this.out.write(charBuffer);
                    this.bufferPos = 0;
                }
                this.charBuffer[this.bufferPos] = s.charAt(i);
                this.bufferPos++;
            }
        } catch (IOException ioe) {
            if (this.ioError == null) {
                this.ioError = ioe;
            }
            // The checked IOException leaves a method that declares no throws clause, so callers
            // get it without a compile-time warning.
            throw sneakyThrow(ioe);
        }
    }

    /**
     * Same buffering loop as printString, reading from a StringBuffer.
     */
    public void printBuffer(StringBuffer s) {
        try {
            int len = s.length();
            for (int i = 0; i < len; i++) {
                if (this.bufferPos == charBuffer.length) {
                    this.out.write(charBuffer);
                    this.bufferPos = 0;
                }
                this.charBuffer[this.bufferPos] = s.charAt(i);
                this.bufferPos++;
            }
        } catch (IOException ioe) {
            if (this.ioError == null) {
                this.ioError = ioe;
            }
            throw sneakyThrow(ioe);
        }
    }

    public void printChar(char ch) {
        try {
            if (this.bufferPos == charBuffer.length) {
                this.out.write(charBuffer);
                this.bufferPos = 0;
            }
            this.charBuffer[this.bufferPos] = ch;
            this.bufferPos++;
        } catch (IOException ioe) {
            if (this.ioError == null) {
                this.ioError = ioe;
            }
            throw sneakyThrow(ioe);
        }
    }

    public void printSpace() {
        try {
            if (this.bufferPos == charBuffer.length) {
                this.out.write(charBuffer);
                this.bufferPos = 0;
            }
            this.charBuffer[this.bufferPos] = ' ';
            this.bufferPos++;
        } catch (IOException ioe) {
            if (this.ioError == null) {
                this.ioError = ioe;
            }
            throw sneakyThrow(ioe);
        }
    }

    /**
     * Stores a bare '\n' whatever the platform line separator is.
     */
    public void println() {
        try {
            if (this.bufferPos == charBuffer.length) {
                this.out.write(charBuffer);
                this.bufferPos = 0;
            }
            this.charBuffer[this.bufferPos] = '\n';
            this.bufferPos++;
        } catch (IOException ioe) {
            if (this.ioError == null) {
                this.ioError = ioe;
            }
            throw sneakyThrow(ioe);
        }
    }

    /**
     * Pending characters are drained to the old writer first, so text printed before the capture
     * never ends up in the captured string.
     */
    public void beginCapture() {
        if (this.stringOut != null) {
            return;
        }
        drainBuffer();
        this.stringOut = new StringWriter();
        this.savedOut = this.out;
        this.out = this.stringOut;
    }

    /**
     * Returns null when no capture is active. Pending characters are drained into the StringWriter
     * before it is read, so the returned text is complete.
     */
    public String getCapturedText() {
        if (this.out != this.stringOut) {
            return null;
        }
        drainBuffer();
        this.out = this.savedOut;
        String text = this.stringOut.toString();
        this.stringOut = null;
        return text;
    }

    /**
     * Unlike flushBuffer, it records a failure without rethrowing it and resets bufferPos anyway,
     * so pending characters are dropped on error.
     */
    public void drainBuffer() {
        try {
            this.out.write(this.charBuffer, 0, this.bufferPos);
        } catch (IOException ioe) {
            if (this.ioError == null) {
                this.ioError = ioe;
            }
        }
        this.bufferPos = 0;
    }

    /**
     * Also flushes the underlying writer. bufferPos resets only after both calls succeed, so after
     * a failure the pending characters are still there.
     */
    public void flushBuffer() {
        try {
            this.out.write(this.charBuffer, 0, this.bufferPos);
            this.out.flush();
            this.bufferPos = 0;
        } catch (IOException ioe) {
            if (this.ioError == null) {
                this.ioError = ioe;
            }
            throw sneakyThrow(ioe);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
