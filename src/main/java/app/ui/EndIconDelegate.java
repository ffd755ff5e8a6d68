/*
 * Clears an end icon's long-click and click handling on cleanup when mode is 0; for every other
 * mode, cleanup does nothing.
 */
package app.ui;

import com.google.android.material.internal.CheckableImageButton;

public final class EndIconDelegate extends EndIconDelegate2 {
    public final int mode;

    public EndIconDelegate(EndIconHost endIcon, int mode) {
        super(endIcon);
        this.mode = mode;
    }

    @Override
    public void onCleanup() {
        switch (mode) {
            case 0:
                // Mode 0 drops the long-click listener both from the host's field and from the
                // button itself, then passes the button with null to LogUtil.setIconClickable.
                EndIconHost endIcon = this.host;
                endIcon.longClickListener = null;
                CheckableImageButton endIconButton = endIcon.endIconButton;
                endIconButton.setOnLongClickListener(null);
                LogUtil.setIconClickable(endIconButton, null);
                break;
            default:
                break;
        }
    }
}
