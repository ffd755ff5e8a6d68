/*
 * Doubly linked list of key/value entries, tracked by head and tail pointers and a size counter,
 * where lookup by key is a linear scan. Every iterator handed out is registered in a WeakHashMap,
 * and removeEntry calls onResult on each registered iterator before unlinking an entry. equals,
 * hashCode and toString all walk the entries in list order through such iterators, so those
 * methods register iterators too.
 */
package app.ui;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class LinkedMap implements Iterable {
    public LinkedEntry head;
    public final WeakHashMap iterators = new WeakHashMap();
    public int size = 0;
    public LinkedEntry tail;

    /**
     * Scans from head calling equals on each stored key, so the cost grows with size and stored
     * keys must be non-null. Returns null when no key matches.
     */
    public LinkedEntry findEntry(Object key) {
        for (LinkedEntry current = this.head; current != null; current = current.next) {
            if (current.key.equals(key)) {
                return current;
            }
        }
        return null;
    }

    @Override // java.lang.Object
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LinkedMap)) {
            return false;
        }
        LinkedMap that = (LinkedMap) o;
        // Lists of different sizes are rejected before any iteration.
        if (this.size != that.size) {
            return false;
        }
        Iterator it1 = iterator();
        Iterator it2 = that.iterator();
        // Walks both lists in step and is equal only when every pair of entries matches and both
        // lists end together. For example, [a] against [a, b] fails once only the second list
        // still has a next entry.
        while (true) {
            EntryIterator entryIterator = (EntryIterator) it1;
            if (entryIterator.hasNext() && ((EntryIterator) it2).hasNext()) {
                Map.Entry thisEntry = (Map.Entry) entryIterator.next();
                Object otherEntry = ((EntryIterator) it2).next();
                if ((thisEntry == null && otherEntry != null) || (thisEntry != null && !thisEntry.equals(otherEntry))) {
                    return false;
                }
            } else if (!entryIterator.hasNext() && !((EntryIterator) it2).hasNext()) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Sum of the entry hash codes, so the result does not depend on order, although equals
        // compares entries in order.
        int h = 0;
        Iterator it = iterator();
        while (true) {
            EntryIterator entryIterator = (EntryIterator) it;
            if (!entryIterator.hasNext()) {
                return h;
            }
            h += ((Map.Entry) entryIterator.next()).hashCode();
        }
    }

    public Object removeEntry(Object key) {
        LinkedEntry entry = findEntry(key);
        if (entry == null) {
            return null;
        }
        this.size--;
        // Iterators are notified while the entry's next and previous links are still intact.
        if (!this.iterators.isEmpty()) {
            for (ResultCallback2 iterator : (Set<ResultCallback2>) this.iterators.keySet()) {
                iterator.onResult(entry);
            }
        }
        // The variable named nextEntry holds the predecessor; when there is none, the successor
        // becomes the new head.
        LinkedEntry nextEntry = entry.previous;
        if (nextEntry != null) {
            nextEntry.next = entry.next;
        } else {
            this.head = entry.next;
        }
        // When there is no successor, the predecessor becomes the tail, so removing the only entry
        // leaves both head and tail null.
        LinkedEntry next = entry.next;
        if (next != null) {
            next.previous = nextEntry;
        } else {
            this.tail = nextEntry;
        }
        entry.next = null;
        entry.previous = null;
        return entry.value;
    }

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        EntryIterator iterator = new EntryIterator(this.head, this.tail, 0);
        // Registration lets removeEntry reach this iterator, and the weak key keeps the map from
        // holding the iterator alive.
        this.iterators.put(iterator, Boolean.FALSE);
        return iterator;
    }

    @Override
    public final String toString() {
        StringBuilder result = new StringBuilder();
        result.append("[");
        Iterator it = iterator();
        while (true) {
            EntryIterator entryIterator = (EntryIterator) it;
            if (!entryIterator.hasNext()) {
                break;
            }
            result.append(((Map.Entry) entryIterator.next()).toString());
            // Adds a separator only between entries, so two entries print as "[e1, e2]".
            if (entryIterator.hasNext()) {
                result.append(", ");
            }
        }
        result.append("]");
        return result.toString();
    }
}
