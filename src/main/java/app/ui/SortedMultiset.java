/*
 * Declares a raw-typed sorted multiset contract: ordered entry access, polling from either end, a
 * descending view, and views bounded by elements. Elements are ordered by comparator().
 */
package app.ui;

import com.google.common.collect.BoundType;

import java.util.Comparator;
import java.util.NavigableSet;
import java.util.Set;

public interface SortedMultiset extends RankedCollection, Iterable {
    Comparator comparator();

    @Override
    Set entrySet();

    CountedItem firstEntry();

    CountedItem lastEntry();

    NavigableSet navigableKeySet();

    CountedItem pollFirstEntry();

    CountedItem pollLastEntry();

    SortedMultiset descendingMultiset();

    /**
     * The BoundType decides whether the given element itself belongs to the view: CLOSED includes
     * it and OPEN excludes it.
     */
    SortedMultiset headMultiset(Object element, BoundType boundType);

    SortedMultiset tailMultiset(Object element, BoundType boundType);

    SortedMultiset subMultiset(Object lowerBound, BoundType lowerBoundType, Object upperBound, BoundType upperBoundType);
}
