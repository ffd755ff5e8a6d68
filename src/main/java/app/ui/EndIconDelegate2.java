/*
 * Base for behaviours attached to the end icon of a Material TextInputLayout. The constructor
 * copies the layout, context, icon button and host from an EndIconHost, and subclasses override
 * only the hooks they need. Hooks default to no-ops, null listeners, zero or false. isValidAction
 * instead defaults to true, and isPasswordToggle is decided by type.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.EditText;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

public abstract class EndIconDelegate2 {
    public final Context context;
    public final CheckableImageButton endIconView;
    public final EndIconHost host;
    public final TextInputLayout textInputLayout;

    /**
     * The host is read once here, so its textInputLayout and endIconView must already be set;
     * these final fields keep the references read at this moment.
     */
    public EndIconDelegate2(EndIconHost host) {
        this.textInputLayout = host.textInputLayout;
        this.host = host;
        this.context = host.getContext();
        this.endIconView = host.endIconView;
    }

    public View.OnClickListener getIconClickListener() {
        return null;
    }

    public int getIconMode() {
        return 0;
    }

    public View.OnFocusChangeListener getFocusChangeListener() {
        return null;
    }

    public View.OnFocusChangeListener getEditTextFocusListener() {
        return null;
    }

    public AccessibilityManager.TouchExplorationStateChangeListener getTouchExplorationListener() {
        return null;
    }

    /**
     * The answer comes from the class, not from an override: it is true only for
     * PasswordToggleDelegate and its subclasses.
     */
    public boolean isPasswordToggle() {
        return this instanceof PasswordToggleDelegate;
    }

    /**
     * Every action value is accepted unless a subclass narrows it.
     */
    public boolean isValidAction(int someAction) {
        return true;
    }

    public boolean isCustomEndIcon() {
        return false;
    }

    public void onEditTextAttached(EditText editText) {
    }

    public void onInitNodeInfo(NodeInfo nodeInfo) {
    }

    public void onStateChanged() {
    }

    public void onEnabledChanged(boolean someFlag) {
    }

    public void onCleanup() {
    }

    public int getIconDrawableRes() {
        return 0;
    }

    public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
    }

    /**
     * It only clears the host's activated flag and leaves any subclass state untouched.
     */
    public final void resetEndIconMode() {
        this.host.setEndIconActivated(false);
    }

    public void onTextChanged() {
    }

    public void onStart() {
    }

}
