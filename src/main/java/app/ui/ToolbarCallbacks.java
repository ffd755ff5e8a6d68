/*
 * Menu callback for a Toolbar. When a menu closes it lets the registered providers prepare the
 * menu, then tells the toolbar's listener. It never handles item selection.
 */
package app.ui;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ToolbarCallbacks implements ReservedMarker, MenuCallback {
    public final Toolbar toolbar;

    public ToolbarCallbacks(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void onCloseMenu(MenuBuilder menuBuilder) {
        Toolbar toolbar = this.toolbar;
        OverflowMenuPresenter presenter = toolbar.mMenuView.mPresenter;
        // Providers are asked only when there is no presenter or no overflow menu is showing;
        // mMenuView must be non-null by this point.
        if (presenter == null || !presenter.isOverflowMenuShowing()) {
            for (ViewActionMarker next : (CopyOnWriteArrayList<ViewActionMarker>) toolbar.O〇oO.〇Ooo) {
                ((FragmentMenuProvider) next).host.dispatchPrepareMenu(menuBuilder);
            }
        }
        ToolbarMenuListener listener = toolbar.Oo8;
        if (listener != null) {
            listener.onMenuModeChange(menuBuilder);
        }
    }

    @Override
    public final boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        // Always false, so item selection is never consumed here.
        return false;
    }
}
