/*
 * Holds a TextFilterManager plus two volatile view slots that start null.
 */
package app.ui;

public final class MapViews {
    public volatile Cache entrySetView;
    public final TextFilterManager map;
    public volatile BufferSource valuesView;

    public MapViews(TextFilterManager textFilterManager) {
        map = textFilterManager;
    }
}
