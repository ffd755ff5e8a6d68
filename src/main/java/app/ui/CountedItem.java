/*
 * Value base class whose equality, hash and text come only from a count and an item that
 * subclasses supply.
 */
package app.ui;

public abstract class CountedItem {
    public CountedItem() {
    }

    public CountedItem(int ignored) {
    }

    public abstract int getCount();

    public abstract Object getItem();

    /**
     * Equal when the counts match and KeyboardUtil.areEqual holds for the items; null or any
     * non-CountedItem is unequal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof CountedItem)) {
            return false;
        }
        CountedItem countedItem = (CountedItem) obj;
        if (getCount() == countedItem.getCount() && KeyboardUtil.areEqual(getItem(), countedItem.getItem())) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Object item = getItem();
        // A null item hashes as 0, so the hash is then just the count; an item hash of 7 with
        // count 2 gives 7 ^ 2 = 5.
        return (item == null ? 0 : item.hashCode()) ^ getCount();
    }

    @Override
    public final String toString() {
        String valueOf = String.valueOf(getItem());
        int count = getCount();
        // A count of 1 prints only the item, while "pen" with count 3 prints "pen x 3".
        if (count == 1) {
            return valueOf;
        }
        return valueOf + " x " + count;
    }
}
