/*
 * Exposes a TreeMultiset entry as a CountedItem, reporting the entry's element and a count for it.
 */
package app.ui;

import com.google.common.collect.TreeMultiset;

public final class MultisetEntryIterator extends CountedItem {
    public final com.google.common.collect.u3007O entry;
    public final TreeMultiset multiset;

    public MultisetEntryIterator(TreeMultiset multiset, com.google.common.collect.u3007O entry) {
        super(0);
        this.entry = entry;
        this.multiset = multiset;
    }

    @Override // app.ui.CountedItem
    public final int getCount() {
        com.google.common.collect.u3007O entry = this.entry;
        int i = entry.〇Ooo;
        // A stored count of zero falls back to asking the multiset for the element's current
        // count. Any nonzero stored value is returned as is.
        if (i == 0) {
            return this.multiset.count(entry.O8〇oO8〇88);
        }
        return i;
    }

    @Override // app.ui.CountedItem
    public final Object getItem() {
        return this.entry.O8〇oO8〇88;
    }
}
