/*
 * Immutable holder for an item's label, title, count, enabled flag, width and height, all set
 * once; note that the constructor takes enabled last, after height.
 */
package app.ui;

public final class ItemInfo {
    public final String label;
    public final int count;
    public final boolean enabled;
    public final String title;
    public final int width;
    public final int height;

    public ItemInfo(String label, int count, String title, int width, int height, boolean enabled) {
        this.label = label;
        this.count = count;
        this.enabled = enabled;
        this.title = title;
        this.width = width;
        this.height = height;
    }
}
