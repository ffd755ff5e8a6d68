/*
 * Wraps a platform accessibility action, held as a plain Object, together with its integer id, an
 * optional request handler and an optional argument class. When no platform action is passed in,
 * the main constructor builds one from the id and label, so every instance ends up with a non-null
 * action. The static initializer builds entries for the standard action ids and the newer platform
 * actions, and keeps some of them in public constants. Equality and hashing look only at the
 * wrapped platform action, while toString names the action through AccessibilityNodeHelper and
 * falls back to its label.
 */
package app.ui;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

public final class AccessibilityActionCompat {
    public static final AccessibilityActionCompat ACTION_CLICK;
    public static final AccessibilityActionCompat ACTION_SCROLL_FORWARD;
    public static final AccessibilityActionCompat ACTION_SCROLL_BACKWARD;
    public static final AccessibilityActionCompat ACTION_EXPAND;
    public static final AccessibilityActionCompat ACTION_DISMISS;
    public static final AccessibilityActionCompat ACTION_SCROLL_UP_COMPAT;
    public static final AccessibilityActionCompat ACTION_SCROLL_DOWN_COMPAT;
    /**
     * The platform AccessibilityNodeInfo.AccessibilityAction, typed as Object; getId and toString
     * cast it back, so it must hold that type.
     */
    public final Object action;
    /**
     * The id given at construction; for the entries built from platform constants this is the
     * framework resource id, not a bitmask value.
     */
    public final int actionType;
    public final AccessibilityAction requestHandler;
    /**
     * Argument class recorded with the action, or null when the action takes no arguments.
     */
    public final Class viewClass;

    /**
     * A null action is replaced by a new platform action built from actionType and label; for
     * example, (null, 16, null, null, null) wraps an action whose getId is 16.
     */
    public AccessibilityActionCompat(Object action, int actionType, CharSequence label, AccessibilityAction requestHandler, Class viewClass) {
        this.actionType = actionType;
        this.requestHandler = requestHandler;
        Object resolved = action;
        if (action == null) {
            resolved = new AccessibilityNodeInfo.AccessibilityAction(actionType, label);
        }
        this.action = resolved;
        this.viewClass = viewClass;
    }

    /**
     * Labelled action with no handler and no argument class.
     */
    public AccessibilityActionCompat(int actionType, String label) {
        this((Object) null, actionType, label, (AccessibilityAction) null, (Class) null);
    }

    static {
        // Stays null and is passed as the action for scroll-in-direction below SDK 34, so the
        // constructor then builds one from the resource id.
        AccessibilityNodeInfo.AccessibilityAction action = null;
        // The standard actions use power-of-two ids from 1 up to 2097152, one bit each, with no
        // label.
        new AccessibilityActionCompat(1, (String) null);
        new AccessibilityActionCompat(2, (String) null);
        new AccessibilityActionCompat(4, (String) null);
        new AccessibilityActionCompat(8, (String) null);
        ACTION_CLICK = new AccessibilityActionCompat(16, (String) null);
        new AccessibilityActionCompat(32, (String) null);
        new AccessibilityActionCompat(64, (String) null);
        new AccessibilityActionCompat(128, (String) null);
        // These entries record an argument class next to the id, stored in viewClass.
        new AccessibilityActionCompat(256, AbstractSubBase.class);
        new AccessibilityActionCompat(512, AbstractSubBase.class);
        new AccessibilityActionCompat(1024, BaseAction.class);
        new AccessibilityActionCompat(2048, BaseAction.class);
        ACTION_SCROLL_FORWARD = new AccessibilityActionCompat(4096, (String) null);
        ACTION_SCROLL_BACKWARD = new AccessibilityActionCompat(8192, (String) null);
        new AccessibilityActionCompat(16384, (String) null);
        new AccessibilityActionCompat(32768, (String) null);
        new AccessibilityActionCompat(65536, (String) null);
        new AccessibilityActionCompat(131072, SelectionArgs.class);
        ACTION_EXPAND = new AccessibilityActionCompat(262144, (String) null);
        new AccessibilityActionCompat(524288, (String) null);
        ACTION_DISMISS = new AccessibilityActionCompat(1048576, (String) null);
        new AccessibilityActionCompat(2097152, ConfigBaseAlt.class);
        // From here on, the platform constant is passed directly and actionType is the matching
        // android.R.id value.
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_ON_SCREEN, android.R.id.accessibilityActionShowOnScreen, (CharSequence) null, (AccessibilityAction) null, (Class) null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_TO_POSITION, android.R.id.accessibilityActionScrollToPosition, (CharSequence) null, (AccessibilityAction) null, ScrollToPositionArgs.class);
        ACTION_SCROLL_UP_COMPAT = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP, android.R.id.accessibilityActionScrollUp, (CharSequence) null, (AccessibilityAction) null, (Class) null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_LEFT, android.R.id.accessibilityActionScrollLeft, (CharSequence) null, (AccessibilityAction) null, (Class) null);
        ACTION_SCROLL_DOWN_COMPAT = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN, android.R.id.accessibilityActionScrollDown, (CharSequence) null, (AccessibilityAction) null, (Class) null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_RIGHT, android.R.id.accessibilityActionScrollRight, (CharSequence) null, (AccessibilityAction) null, (Class) null);
        // Below SDK 29 the constant is replaced by null, so the constructor creates an action from
        // the resource id instead; the same applies to the later SDK checks.
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_UP : null, android.R.id.accessibilityActionPageUp, (CharSequence) null, (AccessibilityAction) null, (Class) null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_DOWN : null, android.R.id.accessibilityActionPageDown, (CharSequence) null, (AccessibilityAction) null, (Class) null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_LEFT : null, android.R.id.accessibilityActionPageLeft, (CharSequence) null, (AccessibilityAction) null, (Class) null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_RIGHT : null, android.R.id.accessibilityActionPageRight, (CharSequence) null, (AccessibilityAction) null, (Class) null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_CONTEXT_CLICK, android.R.id.accessibilityActionContextClick, (CharSequence) null, (AccessibilityAction) null, (Class) null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS, android.R.id.accessibilityActionSetProgress, (CharSequence) null, (AccessibilityAction) null, BaseListItem.class);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 26 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_MOVE_WINDOW : null, android.R.id.accessibilityActionMoveWindow, (CharSequence) null, (AccessibilityAction) null, ResourceBase.class);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 28 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TOOLTIP : null, android.R.id.accessibilityActionShowTooltip, (CharSequence) null, (AccessibilityAction) null, (Class) null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 28 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_HIDE_TOOLTIP : null, android.R.id.accessibilityActionHideTooltip, (CharSequence) null, (AccessibilityAction) null, (Class) null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PRESS_AND_HOLD : null, android.R.id.accessibilityActionPressAndHold, (CharSequence) null, (AccessibilityAction) null, (Class) null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_IME_ENTER : null, android.R.id.accessibilityActionImeEnter, (CharSequence) null, (AccessibilityAction) null, (Class) null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_START : null, android.R.id.accessibilityActionDragStart, (CharSequence) null, (AccessibilityAction) null, (Class) null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_DROP : null, android.R.id.accessibilityActionDragDrop, (CharSequence) null, (AccessibilityAction) null, (Class) null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_CANCEL : null, android.R.id.accessibilityActionDragCancel, (CharSequence) null, (AccessibilityAction) null, (Class) null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 33 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TEXT_SUGGESTIONS : null, android.R.id.accessibilityActionShowTextSuggestions, (CharSequence) null, (AccessibilityAction) null, (Class) null);
        // the scroll-in-direction action is obtained through a helper on API 34+
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 34 ? AccessibilityApi34Impl.getActionScrollInDirection() : action, android.R.id.accessibilityActionScrollInDirection, (CharSequence) null, (AccessibilityAction) null, (Class) null);
    }

    /**
     * Reads the id from the wrapped platform action rather than from actionType.
     */
    public final int getId() {
        return ((AccessibilityNodeInfo.AccessibilityAction) this.action).getId();
    }

    @Override
    public final boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (!(other instanceof AccessibilityActionCompat)) {
            return false;
        }
        Object otherAction = ((AccessibilityActionCompat) other).action;
        Object current = this.action;
        // Two null actions count as equal; a null and a non-null action do not.
        if (current == null) {
            if (otherAction != null) {
                return false;
            }
        } else if (!current.equals(otherAction)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hash = 0;
        Object current = this.action;
        if (current != null) {
            hash = current.hashCode();
        }
        return hash;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("AccessibilityActionCompat: ");
        String name = AccessibilityNodeHelper.getActionName(this.actionType);
        if (name.equals("ACTION_UNKNOWN")) {
            AccessibilityNodeInfo.AccessibilityAction platformAction = (AccessibilityNodeInfo.AccessibilityAction) this.action;
            if (platformAction.getLabel() != null) {
                name = platformAction.getLabel().toString();
            }
        }
        return builder.append(name).toString();
    }

    /**
     * Unlabelled action that carries an argument class.
     */
    public AccessibilityActionCompat(int actionType, Class viewClass) {
        this((Object) null, actionType, (CharSequence) null, (AccessibilityAction) null, viewClass);
    }
}
