/*
 * Picks the view that should consume a key event no other handler took, by searching the view tree
 * depth first. Only views that are keys of listenerMap are searched, and each child is tried
 * before its parent, from the last index to the first. As a result, the deepest and latest-added
 * view whose tagged listener returns true is the one chosen.
 */
package app.ui;

import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.R;
import androidx.core.view.ViewCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

public final class UnhandledKeyEventManager {
    public static final ArrayList<WeakReference<View>> unhandledListeners = new ArrayList<>();
    public SparseArray<WeakReference<View>> listenerArray;
    /**
     * Views present as keys are the only ones searched; a missing view is skipped together with
     * its whole subtree.
     */
    public WeakHashMap listenerMap;
    public WeakReference rootRef;

    public final View findUnhandledKeyTarget(View view, KeyEvent event) {
        // With no map built yet, no view can be a target.
        if (this.listenerMap == null) {
            return null;
        }
        if (!this.listenerMap.containsKey(view)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            // Children are walked from the highest index down, so later-added children win ties
            // and the first match found ends the search.
            for (int childCount = viewGroup.getChildCount() - 1; childCount >= 0; childCount--) {
                View findUnhandledKeyTarget = findUnhandledKeyTarget(viewGroup.getChildAt(childCount), event);
                if (findUnhandledKeyTarget != null) {
                    return findUnhandledKeyTarget;
                }
            }
        }
        ArrayList<ViewCompat.OnUnhandledKeyEventListenerCompat> arrayList = (ArrayList) view.getTag(R.id.tag_unhandled_key_listeners);
        // The view's listeners are asked from last to first; the first that handles the event
        // makes this view the target. An absent or empty list falls through to null.
        if (arrayList != null) {
            for (int size = arrayList.size() - 1; size >= 0; size--) {
                if (arrayList.get(size).onUnhandledKeyEvent(view, event)) {
                    return view;
                }
            }
        }
        return null;
    }
}
