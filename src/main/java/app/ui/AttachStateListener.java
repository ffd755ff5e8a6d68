/*
 * Reacts to a view being attached to or detached from its window. One listener class serves
 * several owners: the type code chosen at construction picks the branch, and the target is cast to
 * the owner type that code expects, so a mismatch throws ClassCastException. On detach, code 0 and
 * any code above 4 remove a global layout listener from the owner's stored tree observer and then
 * unregister themselves. Code 1 adds the owning layout's touch exploration listener on attach and
 * removes it on detach. Codes 3 and 4 remove and clear the exploration listener held by a
 * scroll-hide behavior on detach, and code 2 acts once on attach.
 */
package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;

import java.util.WeakHashMap;

public final class AttachStateListener implements View.OnAttachStateChangeListener {
    public final int type;
    /**
     * The owner object; its runtime class must match type, since each branch casts it without
     * checking.
     */
    public final Object target;

    public AttachStateListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
        switch (type) {
            case 0:
                break;
            case 1: {
                AccessibilityAwareLayout layout = (AccessibilityAwareLayout) this.target;
                AccessibilityManager manager = layout.accessibilityManager;
                // Registers only when the listener and the manager both exist and the layout
                // reports itself attached; otherwise nothing is added.
                if (layout.touchExplorationListener != null && manager != null && layout.isAttachedToWindow()) {
                    manager.addTouchExplorationStateChangeListener(layout.touchExplorationListener);
                }
                break;
            }
            case 2: {
                Object target = this.target;
                View view = (View) target;
                // Unregisters before handing the view on, so this branch runs at most once for
                // each registration, even if the view is attached again.
                view.removeOnAttachStateChangeListener(this);
                WeakHashMap map = TagRegistry.tags;
                O0o88.〇O8(view);

                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        switch (type) {
            case 0: {
                GlobalLayoutTracker tracker = (GlobalLayoutTracker) target;
                ViewTreeObserver observer = tracker.treeObserver;
                if (observer != null) {
                    // A dead observer can no longer be used, so fetch the current one
                    if (!observer.isAlive()) {
                        tracker.treeObserver = v.getViewTreeObserver();
                    }
                    // Reads the field rather than the local, since the line above may have
                    // replaced it with the view's live observer.
                    tracker.treeObserver.removeGlobalOnLayoutListener(tracker.globalLayoutListener);
                }
                // Because the listener removes itself, the cleanup runs on the first detach only;
                // a re-attached view needs a new listener to be cleaned again.
                v.removeOnAttachStateChangeListener(this);
                break;
            }
            case 1: {
                AccessibilityAwareLayout layout = (AccessibilityAwareLayout) target;
                AccessibilityManager.TouchExplorationStateChangeListener listener = layout.touchExplorationListener;
                // Removal is skipped when either the listener or the manager is null, and the
                // layout's fields are left unchanged.
                if (listener != null) {
                    AccessibilityManager manager = layout.accessibilityManager;
                    if (manager != null) {
                        manager.removeTouchExplorationStateChangeListener(listener);
                    }
                }
                break;
            }
            // Code 2 does all its work on attach.
            case 2:
                break;
            case 3: {
                HideBottomViewOnScrollBehavior behavior = (HideBottomViewOnScrollBehavior) target;
                ExplorationStateListener listener = behavior.〇o〇0O〇0O;
                if (listener != null) {
                    AccessibilityManager manager = behavior.〇O;
                    if (manager != null) {
                        manager.removeTouchExplorationStateChangeListener(listener);
                        // The field is cleared only when a manager was present to remove from;
                        // with no manager the reference stays on the behavior.
                        behavior.〇o〇0O〇0O = null;
                    }
                }
                break;
            }
            case 4: {
                HideViewOnScrollBehavior behavior = (HideViewOnScrollBehavior) target;
                ExplorationStateListener listener = behavior.〇O8;
                if (listener != null) {
                    AccessibilityManager manager = behavior.〇Ooo;
                    if (manager != null) {
                        manager.removeTouchExplorationStateChangeListener(listener);
                        behavior.〇O8 = null;
                    }
                }
                break;
            }
            // Any code outside 0 to 4 treats the target as a GlobalLayoutWatcher and repeats the
            // code 0 cleanup against its fields.
            default: {
                GlobalLayoutWatcher watcher = (GlobalLayoutWatcher) target;
                ViewTreeObserver observer = watcher.treeObserver;
                if (observer != null) {
                    if (!observer.isAlive()) {
                        watcher.treeObserver = v.getViewTreeObserver();
                    }
                    watcher.treeObserver.removeGlobalOnLayoutListener(watcher.globalLayoutListener);
                }
                v.removeOnAttachStateChangeListener(this);
                break;
            }
        }
    }
}
