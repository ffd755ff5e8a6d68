/*
 * Refreshes the content description of one of an EndIconHost's two icon buttons, picked by type: 0
 * selects the start icon and every other value the end icon. Each path passes the button, the
 * host's stored description and the button's current description to
 * LogUtil.refreshIconDescription.
 */
package app.ui;

import com.google.android.material.internal.CheckableImageButton;

public final class IconDescriptionUpdater implements DescriptionCallback {
    public final int type;
    public final EndIconHost host;

    public IconDescriptionUpdater(final EndIconHost host, final int type) {
        this.type = type;
        this.host = host;
    }

    @Override
    public final void updateContentDescription() {
        switch (this.type) {
            // default is written before case 0, but switch matching ignores order, so 0 still
            // reaches the start icon.
            default: {
                final EndIconHost host = this.host;
                final CheckableImageButton endIconView = host.endIconView;
                LogUtil.refreshIconDescription(endIconView, host.endIconContentDescription, endIconView.getContentDescription());
                return;
            }
            case 0: {
                final EndIconHost host = this.host;
                final CheckableImageButton startIconView = host.startIconView;
                LogUtil.refreshIconDescription(startIconView, host.startIconContentDescription, startIconView.getContentDescription());
                return;
            }
        }
    }
}
