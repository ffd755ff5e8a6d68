/*
 * Gives an item a name and resolves an index against an activity.
 */
package app.ui;

public interface IndexedNamed {
    String getName();

    int resolveIndex(BaseActivity baseActivity, int i);
}
