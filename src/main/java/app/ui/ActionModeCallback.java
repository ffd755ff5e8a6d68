/*
 * Callbacks for an action mode run through ActionBarController: create, prepare, item clicks and
 * destroy, each given the controller.
 */
package app.ui;

import android.view.Menu;
import android.view.MenuItem;

public interface ActionModeCallback {
    void onDestroyActionMode(ActionBarController mode);
    boolean onCreateActionMode(ActionBarController mode, Menu menu);
    boolean onActionItemClicked(ActionBarController mode, MenuItem item);
    boolean onPrepareActionMode(ActionBarController mode, Menu menu);
}
