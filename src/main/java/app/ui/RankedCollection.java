/*
 * Collection contract extended with positional insertion and replacement, index lookup, an entry
 * set and a navigable set view, with equals and hashCode redeclared.
 */
package app.ui;

import java.util.Collection;
import java.util.NavigableSet;
import java.util.Set;

public interface RankedCollection extends Collection {
    Set entrySet();

    @Override // java.util.Collection
    boolean equals(Object obj);

    @Override // java.util.Collection
    int hashCode();

    boolean addAt(int index, Object k);

    NavigableSet navigableSet();

    int indexOf(Object object);

    int setAt(int index, Object k);
}
