/*
 * Static helper that passes the touch-modal flag straight to a PopupWindow.
 */
package app.ui;

import android.widget.PopupWindow;

public abstract class PopupUtils {
    public static void setTouchModal(PopupWindow popupWindow, boolean z) {
        popupWindow.setTouchModal(z);
    }
}
