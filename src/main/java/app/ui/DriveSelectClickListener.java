/*
 * Reads popup.callback at click time rather than at construction, so a callback set after the row
 * was wired still gets the tap. The popup is not closed here.
 */
package app.ui;

import android.view.View;

/**
 * Rows of the drive popup: index 0 uploads to the drive, 1 downloads from it. The popup's
 * callback gets the index; without a callback the tap does nothing.
 */
public final class DriveSelectClickListener implements View.OnClickListener {
    public final DriveSelectPopup popup;
    public final int index;

    public DriveSelectClickListener(DriveSelectPopup popup, int index) {
        this.popup = popup;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        ActionListener callback = popup.callback;
        if (callback != null) {
            callback.onItemClick(index, null, null);
        }
    }
}
