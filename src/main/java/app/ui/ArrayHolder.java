/*
 * Holds an ItemInfo array, stored by reference without copying, so it can be passed around as a
 * LayoutSpec.
 */
package app.ui;

public final class ArrayHolder implements LayoutSpec {
    public final ItemInfo[] items;

    public ArrayHolder(ItemInfo[] items) {
        this.items = items;
    }
}
