/*
 * Writer that gathers characters in a buffer and sends each completed line to Log.d under the tag
 * "FragmentManager". A newline ends a line and is itself dropped. flush and close emit any partial
 * line still buffered.
 */
package app.ui;

import android.util.Log;

import java.io.Writer;

public final class FragmentLogWriter extends Writer {
    public final StringBuilder buffer;
    public final String tag;

    public FragmentLogWriter() {
        StringBuilder sb = new StringBuilder(128);
        this.buffer = sb;
        this.tag = "FragmentManager";
    }

    public final void flushBuffer() {
        StringBuilder sb = this.buffer;
        // An empty buffer logs nothing, so consecutive newlines produce no blank log entries.
        if (sb.length() > 0) {
            Log.d(this.tag, sb.toString());
            // Clears the buffer in place so the next line starts empty without a new allocation.
            sb.delete(0, sb.length());
        }
    }

    @Override
    public void close() {
        flushBuffer();
    }

    @Override
    public void flush() {
        flushBuffer();
    }

    @Override
    public void write(char[] chars, int offset, int len) {
        for (int i = 0; i < len; i++) {
            char c = chars[offset + i];
            if (c == '\n') {
                flushBuffer();
            } else {
                this.buffer.append(c);
            }
        }
    }
}
