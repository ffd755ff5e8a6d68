package app.ui;

/**
 * Collection of counted entries backed by a {@link RankedCollection}; an entry is contained when
 * its count is positive and matches the count the backing collection reports for its item.
 */
public abstract class MultisetCollection extends AbstractMultisetView {

    @Override
    public final void clear() {
        getMultiset().clear();
    }

    @Override
    public final boolean contains(Object obj) {
        // An entry counts as present only when its count is positive and equals the count in the
        // backing collection.
        if (obj instanceof CountedItem) {
            CountedItem entry = (CountedItem) obj;
            return entry.getCount() > 0
                    && getMultiset().indexOf(entry.getItem()) == entry.getCount();
        }
        return false;
    }

    @Override
    public final boolean remove(Object obj) {
        if (obj instanceof CountedItem) {
            CountedItem entry = (CountedItem) obj;
            Object element = entry.getItem();
            int occurrences = entry.getCount();
            // An entry with a zero count is never removed and returns false.
            if (occurrences != 0) {
                return getMultiset().addAt(occurrences, element);
            }
        }
        return false;
    }

    public abstract RankedCollection getMultiset();
}
