/*
 * Handles every eraser-popup click in one listener, choosing the behaviour by the action code
 * given at construction. Code 0 forwards the click to the popup's own listener, if one is set, and
 * then dismisses the popup. Codes 1 and 2, and any other code, read a switch on the popup. They
 * push its state into EraserEngine statics, mirror it into the popup config and save that config.
 * The static must be updated alongside the config so the engine sees the change immediately.
 */
package app.ui;

import android.view.View;

public final class PopupClickListener implements View. OnClickListener{
    public final int action;
    public final EraserSettingsPopup popup;

    public PopupClickListener(EraserSettingsPopup popup, int action) {
        this.action = action;
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                ClickActionListener clickActionListener = this.popup.listener;
                if (clickActionListener != null) {
                    clickActionListener.onClick(view);
                }
                this.popup.dismiss();
                return;
            case 1:
                EraserSettingsPopup eraserSettingsPopup2 = this.popup;
                boolean isOpened = eraserSettingsPopup2.onePenSwitch.isOpened();
                // A switched-on one-pen option sets strokeMode 1 and switched-off sets 2, never 0.
                if (isOpened) {
                    a.EraserEngine.strokeMode = 1;
                } else {
                    a.EraserEngine.strokeMode = 2;
                }
                eraserSettingsPopup2.config.isOnePen = isOpened;
                EraserSettingsPopup.saveConfig(eraserSettingsPopup2);
                return;
            case 2:
                EraserSettingsPopup eraserSettingsPopup3 = this.popup;
                boolean isOpened2 = eraserSettingsPopup3.onlyMarkerSwitch.isOpened();
                // The marker-only switch maps to pathMode the same way, on to 1 and off to 2.
                if (isOpened2) {
                    a.EraserEngine.pathMode = 1;
                } else {
                    a.EraserEngine.pathMode = 2;
                }
                eraserSettingsPopup3.config.isOnlyMarker = isOpened2;
                EraserSettingsPopup.saveConfig(eraserSettingsPopup3);
                return;
            default:
                EraserSettingsPopup eraserSettingsPopup4 = this.popup;
                // Any code above 2 reaches this branch; the auto-cancel flag is stored first and
                // the engine copies it from the config.
                eraserSettingsPopup4.config.isAutoCancel = eraserSettingsPopup4.autoCancelSwitch.isOpened();
                a.EraserEngine.eraserActive = eraserSettingsPopup4.config.isAutoCancel;
                EraserSettingsPopup.saveConfig(eraserSettingsPopup4);
                return;
        }
    }
}
