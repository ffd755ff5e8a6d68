/*
 * Transition listener that shares a map of per-scene-root transition lists. When detachChild is
 * called, it removes that transition from the list kept for its holder's scene root and
 * unregisters itself from the transition.
 */
package app.ui;

import android.view.ViewGroup;

import java.util.ArrayList;

public final class ChildDetacher extends BaseTransitionSet {
    public final ArrayMap childMap;

    public final TransitionPreDrawListener holder;

    public ChildDetacher(TransitionPreDrawListener transitionPreDrawListener, ArrayMap arrayMap) {
        this.holder = transitionPreDrawListener;
        this.childMap = arrayMap;
    }

    // Drops the finished transition from the running list of its scene root.
    @Override
    public final void detachChild(Transition2 transition2) {
        ViewGroup viewGroup = this.holder.sceneRoot;
        ((ArrayList) this.childMap.get(viewGroup)).remove(transition2);
        transition2.removeListener(this);
    }
}
