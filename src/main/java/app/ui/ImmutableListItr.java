/*
 * Bidirectional list iterator over an ImmutableList that only reads: add and set always throw
 * UnsupportedOperationException. The cursor sits between elements, from 0 to the size captured at
 * construction. next returns the element at the cursor and then advances it. previous first steps
 * back and then returns the element now under the cursor.
 */
package app.ui;

import com.google.common.collect.ImmutableList;

import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class ImmutableListItr extends ReadOnlyIteratorBase implements ListIterator {

    public final int size;

    /**
     * Cursor between elements: hasNext needs it below size and hasPrevious above 0.
     */
    public int position;

    public final ImmutableList list;

    public ImmutableListItr(ImmutableList immutableList, int i) {
        int size = immutableList.size();
        Checks.checkPositionIndex(i, size);
        this.size = size;
        this.position = i;
        this.list = immutableList;
    }

    public final Object elementAt(int i) {
        return this.list.get(i);
    }

    @Override
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasNext() {
        return this.position < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.position > 0;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            // The cursor moves past the element before it is fetched. For example, with 3 elements
            // and position 2, next returns index 2 and leaves position 3, so hasNext is now false.
            int i = this.position;
            this.position = i + 1;
            return elementAt(i);
        }
        throw new NoSuchElementException();
    }

    @Override
    public final int nextIndex() {
        return this.position;
    }

    @Override
    public final Object previous() {
        if (hasPrevious()) {
            // Decrement first, so with position 3 previous returns index 2 and leaves position 2.
            int i = this.position - 1;
            this.position = i;
            return elementAt(i);
        }
        throw new NoSuchElementException();
    }

    @Override
    public final int previousIndex() {
        // Gives -1 at the start, which is the ListIterator convention for "no previous element".
        return this.position - 1;
    }

    @Override
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
