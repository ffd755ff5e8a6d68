/*
 * Serves as a menu presenter callback for a toolbar action bar and also offers a right-to-left
 * text check. The host field holds whatever object the constructor received, and each method casts
 * it to the type it needs. The closing flag blocks re-entry while the panel is closing, and
 * isRtlText uses it as the answer when the text's direction cannot be decided.
 */
package app.ui;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class ToolbarMenuCallback implements MenuPresenterCallback {
    public boolean closing;
    public final Object host;

    public ToolbarMenuCallback(Object host) {
        this.host = host;
    }

    @Override
    public void onPanelStateChanged(MenuBuilder menu, boolean expanded) {
        ToolbarActionBar actionBar = (ToolbarActionBar) this.host;
        if (this.closing) {
            return;
        }
        // Set before the menus are dismissed, so a nested call made during the dismissal returns
        // early. It is cleared only after onPanelClosed.
        this.closing = true;
        ActionMenuView actionMenuView = actionBar.mDecorToolbar.mToolbar.mMenuView;
        if (actionMenuView != null) {
            ActionMenuPresenter actionMenuPresenter = actionMenuView.mPresenter;
            if (actionMenuPresenter != null) {
                actionMenuPresenter.hideOverflowMenu();
                MenuPopupHelper overflowPopup = actionMenuPresenter.mActionButtonPopup;
                if (overflowPopup != null && overflowPopup.isShowing()) {
                    overflowPopup.mPopup.dismiss();
                }
            }
        }
        actionBar.mWindowCallback.onPanelClosed(108, menu);
        this.closing = false;
    }

    @Override
    public boolean onPanelAllowed(MenuBuilder menu) {
        ((ToolbarActionBar) this.host).mWindowCallback.onMenuOpened(108, menu);
        return true;
    }

    /**
     * Throws when text is null, count is negative or count exceeds the length. Otherwise it scans
     * the first count characters for the first one that decides a direction: 0 gives
     * left-to-right, 1 or 2 gives right-to-left, 14 or 15 gives left-to-right, and 16 or 17 gives
     * right-to-left. Example: "abc" returns false. "123" never decides, so it returns closing.
     */
    public boolean isRtlText(CharSequence text, int count) {
        if (text == null || count < 0 || text.length() - count < 0) {
            throw new IllegalArgumentException();
        }
        ArrayProvider provider = (ArrayProvider) this.host;
        // With no provider, the closing flag is returned without scanning the text.
        if (provider == null) {
            return isClosing();
        }
        // 0: right-to-left, 1: left-to-right, 2: not determined yet
        int directionality = 2;
        // The loop stops at the first character that decides the direction, or after count
        // characters.
        for (int i = 0; i < count && directionality == 2; i++) {
            byte dir = Character.getDirectionality(text.charAt(i));
            ToolbarMenuCallback state = PresetStates.DISABLED;
            if (dir != 0) {
                if (dir == 1 || dir == 2) {
                    directionality = 0;
                } else {
                    switch (dir) {
                        case 14:
                        case 15:
                            directionality = 1;
                            break;
                        case 16:
                        case 17:
                            directionality = 0;
                            break;
                        default:
                            directionality = 2;
                            break;
                    }
                }
            } else {
                directionality = 1;
            }
        }
        if (directionality == 0) {
            return true;
        }
        return directionality != 1 ? isClosing() : false;
    }

    public boolean isClosing() {
        return this.closing;
    }

    /**
     * Here closing serves as the fallback result of isRtlText.
     */
    public ToolbarMenuCallback(ArrayProvider provider, boolean z) {
        this(provider);
        this.closing = z;
    }

    /**
     * Stores the bottom sheet behavior as the host, together with the initial closing value.
     */
    public ToolbarMenuCallback(BottomSheetBehavior behavior, boolean z) {
        this.host = behavior;
        this.closing = z;
    }
}
