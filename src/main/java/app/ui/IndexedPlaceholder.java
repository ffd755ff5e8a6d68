/*
 * A subclass of ColorFilterCache whose constructor only forwards the placeholder index.
 */
package app.ui;

public final class IndexedPlaceholder extends ColorFilterCache {
    public IndexedPlaceholder(int placeholderIndex) {
        super(placeholderIndex);
    }
}
