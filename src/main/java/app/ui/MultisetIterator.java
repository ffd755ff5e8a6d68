/*
 * Expands the entries of an owning multiset into single items: each entry is returned as many
 * times as its count before the backing iterator advances. remainingInEntry tracks the copies left
 * in currentEntry, and canRemove allows one remove per next.
 */
package app.ui;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;

public final class MultisetIterator implements Iterator {
    public boolean canRemove;
    public CountedItem currentEntry;
    public final Iterator entries;
    public int entryCount;
    public final SortedMultiset owner;
    public int remainingInEntry;

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.remainingInEntry > 0 || this.entries.hasNext();
    }

    @Override // java.util.Iterator
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // A new entry is fetched only when the current one is used up; an entry with count 3 is
        // returned on three calls before the next entry is read.
        if (this.remainingInEntry == 0) {
            CountedItem countedItem = (CountedItem) this.entries.next();
            this.currentEntry = countedItem;
            int count = countedItem.getCount();
            this.entryCount = count;
            this.remainingInEntry = count;
        }
        this.remainingInEntry--;
        this.canRemove = true;
        CountedItem countedItem2 = this.currentEntry;
        Objects.requireNonNull(countedItem2);
        return countedItem2.getItem();
    }

    @Override // java.util.Iterator
    public final void remove() {
        Checks.check(this.canRemove, "no calls to next() since the last call to remove()");
        // When one copy is left, the entry itself is dropped through the backing iterator;
        // otherwise the owner removes one occurrence of the item.
        if (this.entryCount == 1) {
            this.entries.remove();
        } else {
            SortedMultiset sortedMultiset = this.owner;
            CountedItem countedItem = this.currentEntry;
            Objects.requireNonNull(countedItem);
            Object item = countedItem.getItem();
            sortedMultiset.remove(item);
        }
        this.entryCount--;
        this.canRemove = false;
    }

    public MultisetIterator(SortedMultiset sortedMultiset, Iterator iterator) {
        this.owner = sortedMultiset;
        this.entries = iterator;
    }
}
