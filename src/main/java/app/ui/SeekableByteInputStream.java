/*
 * Adds absolute seeking to OrderedDataInputStream. Each constructor marks the stream start with an
 * unlimited read limit, so seekForward can always reset to it and then skip ahead. A stream
 * without mark support is rejected at construction.
 */
package app.ui;

import java.io.IOException;
import java.io.InputStream;

public final class SeekableByteInputStream extends OrderedDataInputStream {

    public SeekableByteInputStream(byte[] bytes) {
        super(bytes);
        inputStream.mark(Integer.MAX_VALUE);
    }

    public SeekableByteInputStream(InputStream inputStream) {
        super(inputStream);
        if (!inputStream.markSupported()) {
            throw new IllegalArgumentException("Cannot create SeekableByteOrderedDataInputStream with stream that does not support mark/reset");
        }
        this.inputStream.mark(Integer.MAX_VALUE);
    }

    // Moves to an absolute position, rewinding to the marked start when it lies behind the current offset
    public final void seekForward(long position) throws IOException {
        if (offset > position) {
            offset = 0;
            // With offset 100, seeking to 40 resets to the start and skips 40; seeking to 150
            // instead skips the remaining 50.
            inputStream.reset();
        } else {
            position -= offset;
        }
        skipBytes((int) position);
    }
}
