/*
 * Menu popup helper bound to a MenuBarPresenter in one of two modes. The MenuBuilder constructor
 * builds the overflow popup, and the ActionSubMenu constructor builds a submenu popup that may be
 * re-anchored on the presenter's views. Both take the presenter's popupCallback as their callback,
 * and clearPopup clears the presenter field matching the mode before delegating.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import androidx.appcompat.R;

public final class OverflowMenuPopup extends MenuPopupHelper {

    public final MenuBarPresenter host;

    // 1 for the overflow menu popup, 0 for a submenu popup.
    public final int mode;

    public OverflowMenuPopup(MenuBarPresenter presenter, Context context, MenuBuilder menuBuilder, View view) {
        super(R.attr.actionOverflowMenuStyle, 0, menuBuilder, context, view, true);
        this.mode = 1;
        this.host = presenter;
        this.gravity = 8388613;
        // Copies the presenter's callback. If the helper already holds a popup, the popup receives
        // it at once through onPageSelected.
        MultiRoleDispatcher currentContext = this.host.popupCallback;
        callback = currentContext;
        PageActionListener menuPopup = popup;
        if (menuPopup != null) {
            menuPopup.onPageSelected(currentContext);
        }
    }

    public OverflowMenuPopup(MenuBarPresenter presenter, Context context, ActionSubMenu subMenu, View view) {
        super(R.attr.actionOverflowMenuStyle, 0, subMenu, context, view, false);
        this.mode = 0;
        this.host = presenter;
        // The anchor is replaced only when the item's flags lack bit 32: the overflow button is
        // used if set, otherwise the menu view.
        if ((subMenu.item.flags & 32) != 32) {
            View view2 = this.host.overflowButton;
            this.anchorView = view2 == null ? (View) this.host.menuView : view2;
        }
        MultiRoleDispatcher currentContext = this.host.popupCallback;
        callback = currentContext;
        PageActionListener menuPopup = popup;
        if (menuPopup != null) {
            menuPopup.onPageSelected(currentContext);
        }
    }

    @Override
    public final void clearPopup() {
        // Both branches null the presenter's reference before super.clearPopup. The overflow
        // branch also closes the whole menu with close(true).
        switch (this.mode) {
            case 0:
                this.host.actionButtonPopup = null;
                super.clearPopup();
                break;
            default:
                MenuBuilder menuBuilder = this.host.menu;
                if (menuBuilder != null) {
                    menuBuilder.close(true);
                }
                this.host.overflowPopup = null;
                super.clearPopup();
                break;
        }
    }
}
