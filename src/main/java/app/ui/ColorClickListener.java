/*
 * Click handler bound to one row of a ColorAdapter: on click it passes the row's position,
 * ColorBeen and holder to a listener held by the adapter, with type choosing which listener is
 * called and whether the selection changes.
 */
package app.ui;

import android.view.View;

import com.lordalix.hinotes.been.ColorBeen;

public final class ColorClickListener implements View.OnClickListener {
    public final int type;
    public final int position;
    public final ColorBeen color;
    public final ItemViewHolder callback;
    public final ColorAdapter adapter;

    public ColorClickListener(ColorAdapter adapter, int position, ColorBeen color, ItemViewHolder callback, int type) {
        this.type = type;
        this.adapter = adapter;
        this.position = position;
        this.color = color;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // Types 0 and 1 both report to firstHolder, but only type 0 updates selectedPosition and
        // redraws; any other type reports to thirdHolder and leaves the selection alone.
        switch (type) {
            case 0: {
                ColorPickerCallbacks colorPickListener = adapter.firstHolder;
                // A null listener is skipped, yet type 0 still moves the selection.
                if (colorPickListener != null) {
                    colorPickListener.onItemClick(position, color, callback);
                }
                // remember the picked item and redraw the selection
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
                return;
            }
            case 1: {
                ColorPickerCallbacks colorPickListener = adapter.firstHolder;
                if (colorPickListener != null) {
                    colorPickListener.onItemClick(position, color, callback);
                }
                return;
            }
            default: {
                ColorPickerCallbacks colorPickListener = adapter.thirdHolder;
                if (colorPickListener != null) {
                    colorPickListener.onItemClick(position, color, callback);
                }
                return;
            }
        }
    }
}
