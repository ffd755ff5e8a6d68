/*
 * Live Collection view over the values of an ArrayMap. Reads, removals and clear go straight to
 * the map, so changes appear in both. add and addAll throw UnsupportedOperationException.
 * Membership uses the map's __restricted$indexOfValue. Bulk operations and array copies walk the
 * map by index through size, valueAt and removeAt.
 */
package app.ui;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

public final class MapValuesCollection implements Collection {
    public final ArrayMap map;

    public MapValuesCollection(ArrayMap arrayMap) {
        this.map = arrayMap;
    }

    @Override
    public boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        this.map.clear();
    }

    @Override
    public boolean contains(Object v) {
        // A negative index from the map means the value is absent.
        return this.map.__restricted$indexOfValue(v) >= 0;
    }

    @Override
    public boolean containsAll(Collection collection) {
        // Stops at the first element not found; an empty argument collection yields true.
        for (Object next : collection) {
            if (!contains(next)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public Iterator iterator() {
        return new EnumerationIterator(this.map, 1);
    }

    @Override
    public boolean remove(Object v) {
        InfoMap map2 = this.map;
        int indexOfValue = map2.__restricted$indexOfValue(v);
        if (indexOfValue < 0) {
            return false;
        }
        // Removes just the entry at the found index, even if other keys map to an equal value.
        map2.removeAt(indexOfValue);
        return true;
    }

    @Override
    public boolean removeAll(Collection collection) {
        InfoMap map2 = this.map;
        int size = map2.size();
        boolean z = false;
        int i = 0;
        while (i < size) {
            if (collection.contains(map2.valueAt(i))) {
                map2.removeAt(i);
                // Stepping i back and shrinking size re-examines the same index after a removal,
                // which holds when removeAt shifts later entries down by one. Example: values [a,
                // a, b] with {a} remove index 0 twice, leaving b.
                i--;
                size--;
                z = true;
            }
            i++;
        }
        return z;
    }

    @Override
    public boolean retainAll(Collection collection) {
        InfoMap map2 = this.map;
        int size = map2.size();
        boolean z = false;
        int i = 0;
        while (i < size) {
            // Same index handling as removeAll with the test inverted, so an empty argument
            // collection removes every value.
            if (!collection.contains(map2.valueAt(i))) {
                map2.removeAt(i);
                i--;
                size--;
                z = true;
            }
            i++;
        }
        return z;
    }

    @Override
    public int size() {
        return this.map.size();
    }

    @Override
    public Object[] toArray(Object[] arr) {
        InfoMap map2 = this.map;
        int size = map2.size();
        // A too-small array is replaced by a new one of the same component type with exactly size
        // slots; otherwise the caller's array is filled in place.
        if (arr.length < size) {
            arr = (Object[]) Array.newInstance(arr.getClass().getComponentType(), size);
        }
        for (int i = 0; i < size; i++) {
            arr[i] = map2.valueAt(i);
        }
        if (arr.length > size) {
            // A longer caller array gets null right after the last value, marking where the map's
            // values end.
            arr[size] = null;
        }
        return arr;
    }

    @Override
    public Object[] toArray() {
        InfoMap map2 = this.map;
        int size = map2.size();
        Object[] objArr = new Object[size];
        for (int i = 0; i < size; i++) {
            objArr[i] = map2.valueAt(i);
        }
        return objArr;
    }
}
