/*
 * Keeps a list of menu entries, hands each selected menu item to them in order, and on removal
 * detaches the observer recorded for an entry and runs the invalidate callback.
 */
package app.ui;

import android.view.MenuItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the registered entries and dispatches menu item selection to them.
 */
public final class MenuProviderHelper {
    /**
     * Iteration works on a snapshot of the list, so entries added or removed while an item is
     * being dispatched do not disturb the loop.
     */
    public final CopyOnWriteArrayList providers = new CopyOnWriteArrayList();
    public final Runnable onInvalidate;
    public final HashMap menuHost = new HashMap();

    public MenuProviderHelper(Runnable runnable) {
        this.onInvalidate = runnable;
    }

    /**
     * The first entry whose target handles the item ends the search, and later entries are not
     * asked; with no entries, or none handling it, the result is false.
     */
    public final boolean dispatchMenuItemSelected(MenuItem menuItem) {
        Iterator it = this.providers.iterator();
        while (it.hasNext()) {
            MenuEntry menuProvider = (MenuEntry) it.next();
            if (menuProvider.target.handleItem(menuItem)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The recorded listener is removed from its host and cleared only when the map holds a record
     * for this provider; onInvalidate runs on every call, even when the provider was never
     * registered.
     */
    public final void removeMenuProvider(ViewActionMarker provider) {
        this.providers.remove(provider);
        ItemData itemRecord = (ItemData) this.menuHost.remove(provider);
        if (itemRecord != null) {
            itemRecord.host.removeObserver(itemRecord.listener);
            itemRecord.listener = null;
        }
        onInvalidate.run();
    }
}
