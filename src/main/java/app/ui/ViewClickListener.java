/*
 * Click listener whose branch is chosen by a type code. The four-argument constructor keeps none
 * of its arguments and always sets type 1.
 */
package app.ui;

import android.view.View;

import com.lordalix.hinotes.been.MainNoteBeen;

public final class ViewClickListener implements View.OnClickListener {
    public final int type;

    /**
     * The config, index, note model and holder are not stored; only the fixed type 1 is kept.
     */
    public ViewClickListener(ListConfig config, int index, MainNoteBeen model, ThumbnailViewHolder holder) {
        this.type = 1;
    }

    /**
     * Any int is accepted here; 0 gets its own branch in onClick, and every other value takes the
     * default branch.
     */
    public ViewClickListener(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                return;
            default:
                return;
        }
    }

    private final void handleHover(View view) {
    }

    private final void handlePress(View view) {
    }

    private final void handleRelease(View view) {
    }
}
