/*
 * Runs the clean-up a popup needs when it is dismissed, chosen by kind; target must be the type
 * that kind casts to. Most kinds first take the popup off its activity's list of shown popups
 * through removeFromActivity. Kinds not listed, such as 2 or 5, do nothing.
 */
package app.ui;

import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Dismiss listener of the popups; kind selects the popup:
 * 0 video speed popup of NoteVideoActivity, 1 ActivityPopupWindow, 3 ActionPopup2,
 * 4 DriveSelectPopup, 6 PenWidthPopup, 7 TextStylePopup.
 */
public final class CloseHandler implements PopupWindow.OnDismissListener {
    public final int kind;
    public final Object target;

    public CloseHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onDismiss() {
        switch (this.kind) {
            case 0:
                // The speed button shows again once its popup is gone.
                ((NoteVideoActivity) this.target).mSpeedImg.setVisibility(View.VISIBLE);
                return;
            case 1:
                // For this kind, only the list entry is dropped; the window is not changed and
                // nothing is saved.
                removeFromActivity((ActivityPopupWindow) this.target);
                return;
            case 3:
            case 4: {
                // These popups dim the activity while shown; the window gets full alpha back.
                ActivityPopupWindow popup = (ActivityPopupWindow) this.target;
                removeFromActivity(popup);
                if (popup.activity != null) {
                    // Alpha 1.0 undoes the dimming. The attributes are read, changed and set back,
                    // because the window applies them only through setAttributes.
                    WindowManager.LayoutParams attributes = popup.activity.getWindow().getAttributes();
                    attributes.alpha = 1.0f;
                    popup.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    popup.activity.getWindow().setAttributes(attributes);
                }
                return;
            }
            case 6: {
                PenWidthPopup popup = (PenWidthPopup) this.target;
                removeFromActivity(popup);
                // The widths are saved on close, then the mode and the shown width are logged.
                popup.saveConfig();
                // The prefix depends only on the static PenWidthPopup.isMarkerMode(), not on this
                // popup. The value is the width text shown at the moment of closing.
                Analytics.logEvent("pen_witd", (PenWidthPopup.isMarkerMode() ? "荧光笔_" : "非荧光笔_") + popup.valueText.getText().toString());
                return;
            }
            case 7: {
                TextStylePopup popup = (TextStylePopup) this.target;
                removeFromActivity(popup);
                // The text size popup closes together with the style popup.
                popup.sizePopup.dismiss();
                return;
            }
            default:
                return;
        }
    }

    /**
     * A popup leaves its activity's list of shown popups, unless the activity is finishing.
     */
    private static void removeFromActivity(ActivityPopupWindow popup) {
        BaseActivity activity = popup.activity;
        // A finishing activity's list is left as it is; a null activity is skipped as well.
        if (activity != null && !activity.isFinishing()) {
            activity.getBps().remove(popup);
        }
    }
}
