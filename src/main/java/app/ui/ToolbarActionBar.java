/*
 * Action bar built on a Toolbar through a ToolbarWrapper held as decor. The constructor wires the
 * window callback and an item click listener and sets the first title. prepareMenu installs menu
 * callbacks on the toolbar once and then returns its menu, and onKeyAction relies on it for
 * keyboard shortcuts. Menu refreshes are posted as menuUpdater on the toolbar and withdrawn in
 * onHide. Several overrides map onto toolbar actions: getCount returns the display options,
 * isShowing collapses an expanded action view, and isEnabled hides the overflow menu.
 */
package app.ui;

import android.content.Context;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class ToolbarActionBar extends InputPanel {
    public final Window.Callback windowCallback;
    public final ArrayList menuListeners = new ArrayList();
    /**
     * Posted on the toolbar by isSelectable and removed again by onHide.
     */
    public final DispatchRunnable2 menuUpdater = new DispatchRunnable2(this, 3);
    public final ToolbarWrapper decor;
    public boolean menuInvalidated;
    /**
     * Set once prepareMenu has installed its callbacks, so that happens only once per instance.
     */
    public boolean menuPrepared;
    public final ToolbarMenuListener toolbarListener;

    /**
     * Last value given to setEnabled; only a change from it is acted on.
     */
    public boolean menuVisible = false;

    public ToolbarActionBar(Toolbar toolbar, CharSequence charSequence, WindowCallbackWrapper callback) {
        ToolbarMenuListener listener = new ToolbarMenuListener(this);
        this.decor = new ToolbarWrapper(toolbar, false);
        // getClass() throws NullPointerException on a null callback before anything stores it.
        callback.getClass();
        this.windowCallback = callback;
        this.decor.windowCallback = callback;
        toolbar.setOnMenuItemClickListener(listener);
        // The title is stored only while titleSet is false, and shown on the toolbar only when bit
        // 8 of displayOptions is set.
        if (!this.decor.titleSet) {
            this.decor.title = charSequence;
            if ((this.decor.displayOptions & 8) != 0) {
                toolbar.setTitle(charSequence);
                if (this.decor.titleSet) {
                    ViewCompatHelper2.setPaneTitle(toolbar.getRootView(), charSequence);
                }
            }
        }
        this.toolbarListener = new ToolbarMenuListener(this);
    }

    @Override
    public final boolean isShowing() {
        // Returns true only when an action view was expanded, collapsing it before returning.
        ActionMenuHolder actionMenuHolder = this.decor.toolbar.〇8OOO;
        if (actionMenuHolder != null) {
            CollapsibleActionView2 collapsibleActionView2 = actionMenuHolder.expandedItem;
            if (collapsibleActionView2 != null) {
                if (actionMenuHolder == null) {
                    collapsibleActionView2 = null;
                }
                if (collapsibleActionView2 != null) {
                    collapsibleActionView2.collapseActionView();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final Context getContext() {
        return this.decor.toolbar.getContext();
    }

    @Override
    public final int getCount() {
        return this.decor.displayOptions;
    }

    @Override
    public final void onHide() {
        // Withdraws a pending menuUpdater so it cannot run after hiding.
        this.decor.toolbar.removeCallbacks(this.menuUpdater);
    }

    @Override
    public final boolean onKeyAction(int i, KeyEvent keyEvent) {
        // prepareMenu runs first so shortcuts go through a menu whose callbacks are installed; no
        // menu means the key is not handled.
        Menu prepareMenu = prepareMenu();
        if (prepareMenu != null) {
            // Keyboard type 1 is KeyCharacterMap.NUMERIC; any other keyboard switches the menu to
            // qwerty shortcuts.
            prepareMenu.setQwertyMode(KeyCharacterMap.load(keyEvent.getDeviceId()).getKeyboardType() != 1);
            return prepareMenu.performShortcut(i, keyEvent, 0);
        }
        return false;
    }

    @Override
    public final boolean isEnabled() {
        ActionMenuView actionMenuView = this.decor.toolbar.mMenuView;
        if (actionMenuView != null) {
            OverflowMenuPresenter presenter = actionMenuView.mPresenter;
            // True only when an overflow menu was actually hidden, and false with no menu view or
            // presenter.
            if (presenter != null && presenter.hideOverflowMenu()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean isFocusable() {
        return this.decor.toolbar.o8o0();
    }

    @Override
    public final void setTitle(CharSequence charSequence) {
        // Same rule as the constructor: ignored once titleSet is true, and shown only with bit 8
        // of displayOptions set.
        ToolbarWrapper wrapper = this.decor;
        if (!wrapper.titleSet) {
            Toolbar toolbar = wrapper.toolbar;
            wrapper.title = charSequence;
            if ((wrapper.displayOptions & 8) != 0) {
                toolbar.setTitle(charSequence);
                if (wrapper.titleSet) {
                    ViewCompatHelper2.setPaneTitle(toolbar.getRootView(), charSequence);
                }
            }
        }
    }

    @Override
    public final boolean isSelectable() {
        ToolbarWrapper wrapper = this.decor;
        View view = wrapper.toolbar;
        DispatchRunnable2 dispatchRunnable2 = this.menuUpdater;
        // Removing before posting keeps at most one menuUpdater pending; it runs on the next
        // animation frame, and the method always returns true.
        view.removeCallbacks(dispatchRunnable2);
        View view2 = wrapper.toolbar;
        WeakHashMap weakHashMap = ViewCompatHelper2.viewMap;
        view2.postOnAnimation(dispatchRunnable2);
        return true;
    }

    /**
     * Returns the toolbar's menu, installing this bar's callback and listener on the first call
     * only.
     */
    public final Menu prepareMenu() {
        boolean z = this.menuPrepared;
        if (!z) {
            ToolbarMenuCallback menuCallback = new ToolbarMenuCallback(this);
            ToolbarMenuListener listener = new ToolbarMenuListener(this);
            Toolbar toolbar = this.decor.toolbar;
            // The same callback and listener go on the toolbar and, when it already exists, on its
            // menu view too.
            toolbar.〇8o00〇 = menuCallback;
            toolbar.Oo8 = listener;
            ActionMenuView actionMenuView = toolbar.mMenuView;
            if (actionMenuView != null) {
                actionMenuView.o8o0 = menuCallback;
                actionMenuView.o〇0〇8o〇 = listener;
            }
            this.menuPrepared = true;
        }
        return this.decor.toolbar.getMenu();
    }

    @Override
    public final void setEnabled(boolean z) {
        // Acts only when the value differs from the stored one.
        if (z != this.menuVisible) {
            this.menuVisible = z;
            ArrayList arrayList = this.menuListeners;
            if (arrayList.size() > 0) {
                throw EventPoster.elementError(arrayList, 0);
            }
        }
    }

    @Override
    public final void hide() {
    }

    @Override
    public final boolean onKeyDown(KeyEvent keyEvent) {
        // Action 1 is KeyEvent.ACTION_UP, so isFocusable runs on key release; every key event is
        // reported as handled.
        if (keyEvent.getAction() == 1) {
            isFocusable();
        }
        return true;
    }

    @Override
    public final void setInteractive(boolean z) {
    }

    @Override
    public final void setVisible(boolean z) {
    }
}
