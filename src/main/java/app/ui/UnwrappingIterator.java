/*
 * Iterator over CountedItem entries that yields each entry's item instead of the entry itself,
 * while hasNext and remove go straight to the wrapped iterator.
 */
package app.ui;

import java.util.Iterator;
import java.util.Objects;

public final class UnwrappingIterator implements Iterator {
    public final Iterator delegate;

    public UnwrappingIterator(Iterator entryIterator) {
        // A null iterator fails here with NullPointerException rather than on first use.
        Objects.requireNonNull(entryIterator);
        this.delegate = entryIterator;
    }

    @Override
    public boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override
    public Object next() {
        // Every element of the wrapped iterator must be a CountedItem, or this cast throws
        // ClassCastException.
        return ((CountedItem) this.delegate.next()).getItem();
    }

    @Override
    public void remove() {
        this.delegate.remove();
    }
}
