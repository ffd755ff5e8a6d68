/*
 * Abstract base for a panel whose visibility, enabled state, title, interactivity and key actions
 * are left to subclasses. The optional hooks return false, return null, or do nothing.
 */
package app.ui;

import android.content.Context;
import android.view.KeyEvent;

public abstract class InputPanel {
    public abstract Context getContext();
    public abstract int getCount();
    public boolean isEnabled() { return false; }
    public abstract boolean isShowing();
    public abstract void setVisible(boolean newVisible);

    public ActionBarController onCreateDelegate(ActionCallback callback) {
        return null;
    }
    public boolean onKeyDown(KeyEvent e) { return false; }
    /**
     * Subclasses must implement this one; onKeyDown is separate and by default handles no keys.
     */
    public abstract boolean onKeyAction(int keyCode, KeyEvent event);
    public boolean isFocusable() { return false; }
    public boolean isSelectable() { return false; }
    public abstract void setEnabled(boolean newEnabled);
    public abstract void setTitle(CharSequence title);
    public abstract void setInteractive(boolean interactive);
    public abstract void hide();
    public void onHide() {}
}
