package app.ui;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

public final class UnhandledKeyEventManager {
    public static final ArrayList<WeakReference<View>> unhandledListeners = new ArrayList<>();
    public SparseArray<WeakReference<View>> listenerArray;
    public WeakHashMap listenerMap;
    public WeakReference rootRef;

    /**
     * Only views present in listenerMap are visited. Children are tried from last to first, so the
     * topmost child is searched before the ones beneath it.
     */
    public final View findUnhandledKeyTarget(View view) {
        if (this.listenerMap == null) {
            return null;
        }
        if (!this.listenerMap.containsKey(view)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int childCount = viewGroup.getChildCount() - 1; childCount >= 0; childCount--) {
                View findUnhandledKeyTarget = findUnhandledKeyTarget(viewGroup.getChildAt(childCount));
                if (findUnhandledKeyTarget != null) {
                    return findUnhandledKeyTarget;
                }
            }
        }
        ArrayList<WeakReference<View>> arrayList = (ArrayList) view.getTag(R.id.tag_unhandled_key_listeners);
        // A listener list with at least one entry ends the search by throwing from its last entry.
        // An absent or empty list falls through to null.
        if (arrayList != null) {
            int size = arrayList.size() - 1;
            if (size >= 0) {
                throw EventPoster.invalidListenerAt(arrayList, size);
            }
        }
        return null;
    }
}
