/*
 * Callbacks for menu changes and item selections, each passing the affected PageList.
 */
package app.ui;

import android.view.MenuItem;

public interface MenuCallbackListener {
    void onMenuChanged(PageList notesInFolder, CollapsibleActionView2 notesInFolderNoteAdapter);

    void onMenuItemSelected(PageList noteList, MenuItem menuItem);
}
