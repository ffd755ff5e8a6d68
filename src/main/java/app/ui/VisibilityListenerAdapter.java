/*
 * Passes ActionProvider visibility changes on to a menu: once a listener is set, each change marks
 * the menu's visible-item list stale and reports that its items changed.
 */
package app.ui;

import android.view.ActionProvider;

public final class VisibilityListenerAdapter implements ActionProvider.VisibilityListener
{
    public final ActionProvider actionProvider;
    public CallbackDispatcher listener;
    
    public VisibilityListenerAdapter(final MenuItemImpl menuItem, final ActionProvider actionProvider) {
        this.actionProvider = actionProvider;
    }
    
    @Override
    public final void onActionProviderVisibilityChanged(final boolean b) {
        final CallbackDispatcher listener = this.listener;
        // Nothing happens until listener is assigned, because the constructor leaves it null.
        if (listener != null) {
            final MenuBuilder menu = ((CollapsibleActionView2)listener.target).menu;
            // The stale flag is set before onItemsChanged runs, so that call sees the flag already
            // set.
            menu.mIsVisibleItemsStale = true;
            menu.onItemsChanged(true);
        }
    }
}
