/*
 * Two callbacks on a MenuBuilder. One returns a boolean permission, and the other reports a
 * boolean state change.
 */
package app.ui;

import androidx.appcompat.view.menu.MenuBuilder;

public interface PanelCallback {
    void onPanelStateChanged(MenuBuilder menuBuilder, boolean z);

    boolean onPanelAllowed(MenuBuilder menuBuilder);
}
