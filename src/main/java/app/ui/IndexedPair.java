/*
 * Immutable holder that ties a Key and a PageList to an int index.
 */
package app.ui;

public final class IndexedPair {
    public final Key key;
    public final PageList value;
    public final int index;

    public IndexedPair(Key key, PageList value, int index) {
        this.key = key;
        this.value = value;
        this.index = index;
    }
}
