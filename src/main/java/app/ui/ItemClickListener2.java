/*
 * Forwards a tap to the owning options view's callbacks as onItemClick, with a fixed position
 * taken from index.
 */
package app.ui;

import android.view.View;

public final class ItemClickListener2 implements View.OnClickListener {
    public final int index;
    public final ItemOptionsView owner;

    /**
     * index 0, 1 and 2 pass that same position; any other value, for example 5, passes 3.
     */
    public ItemClickListener2(ItemOptionsView itemOptionsView, int index) {
        this.index = index;
        this.owner = itemOptionsView;
    }

    @Override
    public final void onClick(View view) {
        // Callbacks are read at click time, so a callbacks object set or cleared after
        // construction is honored; while it is null the tap is dropped. Every branch passes null
        // for the remaining two arguments.
        switch (this.index) {
            case 0:
                NoteEditCallbacks noteEditCallbacks2 = this.owner.callbacks;
                if (noteEditCallbacks2 != null) {
                    noteEditCallbacks2.onItemClick(0, null, null);
                    return;
                }
                return;
            case 1:
                NoteEditCallbacks noteEditCallbacks3 = this.owner.callbacks;
                if (noteEditCallbacks3 != null) {
                    noteEditCallbacks3.onItemClick(1, null, null);
                    return;
                }
                return;
            case 2:
                NoteEditCallbacks noteEditCallbacks4 = this.owner.callbacks;
                if (noteEditCallbacks4 != null) {
                    noteEditCallbacks4.onItemClick(2, null, null);
                    return;
                }
                return;
            default:
                NoteEditCallbacks noteEditCallbacks5 = this.owner.callbacks;
                if (noteEditCallbacks5 != null) {
                    noteEditCallbacks5.onItemClick(3, null, null);
                    return;
                }
                return;
        }
    }
}
