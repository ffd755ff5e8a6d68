/*
 * Forwards a click on one of a popup's banner buttons to the popup's current content listener as
 * an item click at the index fixed when the listener was built.
 */
package app.ui;

import android.view.View;

public final class BannerButtonClickListener implements View.OnClickListener {
    public final int buttonIndex;
    public final ActionPopup2 owner;

    public BannerButtonClickListener(ActionPopup2 owner, int buttonIndex) {
        this.buttonIndex = buttonIndex;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Indices 0 and 1 pass through unchanged, and any other index, including a negative one,
        // is reported as position 2. The listener is read at click time, so a null popupContent
        // turns the click into a no-op.
        switch (this.buttonIndex) {
            case 0: {
                ActionListener listener = owner.popupContent;
                if (listener != null) listener.onItemClick(0, null, null);
                break;
            }
            case 1: {
                ActionListener listener = owner.popupContent;
                if (listener != null) listener.onItemClick(1, null, null);
                break;
            }
            default: {
                ActionListener listener = owner.popupContent;
                if (listener != null) listener.onItemClick(2, null, null);
                break;
            }
        }
    }
}
