/*
 * Read-only iterator that yields its one stored value a single time, then reports no more
 * elements.
 */
package app.ui;

import java.util.NoSuchElementException;

public final class SingleValueIterator extends ReadOnlyIterator {
    public boolean consumed;
    public final Object value;

    public SingleValueIterator(Object obj) {
        this.value = obj;
    }

    @Override
    public boolean hasNext() {
        return !this.consumed;
    }

    @Override
    public Object next() {
        if (this.consumed) {
            throw new NoSuchElementException();
        }
        // Set before returning, so a second next call throws even when the stored value is null.
        this.consumed = true;
        return this.value;
    }
}
