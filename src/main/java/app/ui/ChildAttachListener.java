/*
 * Updates the popup's delete button whenever a list child attaches: when every record is selected
 * it shows the confirm background, otherwise it restores the normal one.
 */
package app.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.lordalix.hinotes.R;

public final class ChildAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
    public final SwipeHelperPopup owner;

    public ChildAttachListener(SwipeHelperPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
        SwipeHelperPopup popup = owner;
        NoteRecordAdapter adapter = popup.adapter;
        if (adapter.getSelectedRecords().size() == adapter.records.size()) {
            popup.deleteButton.setBackgroundResource(
                    R.drawable.bg_delete_confirm
            );
            popup.longPressEnabled = false;
            return;
        }
        // longPressEnabled tracks which background is shown, so the normal one is set only once
        // after leaving the all-selected state; e.g. 3 of 3 selected sets confirm, then 2 of 3
        // restores normal.
        if (!popup.longPressEnabled) {
            popup.deleteButton.setBackgroundResource(
                    R.drawable.bg_delete_normal
            );
            popup.longPressEnabled = true;
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
    }
}
