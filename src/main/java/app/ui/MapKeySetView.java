/*
 * Presents the keys of a KeyedMap as a Set, taking size straight from the map and iterating
 * through a KeySetIterator over it.
 */
package app.ui;

import java.util.AbstractSet;
import java.util.Iterator;

public final class MapKeySetView extends AbstractSet {
    public final KeyedMap map;

    public MapKeySetView(KeyedMap keyedMap) {
        this.map = keyedMap;
    }

    @Override
    public final int size() {
        return this.map.size();
    }

    @Override
    public final Iterator iterator() {
        return new KeySetIterator(this.map);
    }
}
