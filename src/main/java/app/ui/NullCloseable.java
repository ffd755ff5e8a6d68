/*
 * Closeable whose close and finalize both end by throwing, since throw null raises a
 * NullPointerException. finalize still runs the superclass finalizer in its finally block, and
 * then passes the throwable through rethrow.
 */
package app.ui;

import java.io.Closeable;

public final class NullCloseable implements Closeable {
    @Override
    public final void finalize() {
        try {
            try {
                throw null;
            } finally {
                super.finalize();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public final void close() {
        throw null;
    }

    // Rethrows any throwable without declaring it as checked.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
