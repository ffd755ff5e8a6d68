/*
 * beginDelayedTransition takes each view group once into a shared pending list, pauses transitions
 * already running on it, has a copy of the given or default transition capture the group's values,
 * and hands that copy and the group to a listener registered for attach-state and pre-draw events.
 * Running transitions come from a map keyed by scene root that each thread reaches through a weak
 * reference.
 */
package app.ui;

import android.view.ViewGroup;

import androidx.transition.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/** Starts delayed transitions on view groups and keeps the running transitions per thread. */
public abstract class TransitionHelper2 {
    /**
     * Used when null is passed; it is cloned before use rather than capturing values itself.
     */
    public static final TransitionSet DEFAULT_TRANSITION;

    static {
        TransitionSet transitionSet = new TransitionSet();
        transitionSet.playTogether = false;
        transitionSet.addTransition(new VisibilityTransition(2));
        transitionSet.addTransition(new ChangeBoundsTransition());
        transitionSet.addTransition(new VisibilityTransition(1));
        DEFAULT_TRANSITION = transitionSet;
    }

    public static final ThreadLocal THREAD_TRANSITIONS = new ThreadLocal();
    /**
     * Shared by all threads; nothing here removes a group, so it stays skipped until removed
     * elsewhere.
     */
    public static final ArrayList PENDING_GROUPS = new ArrayList();

    public static void beginDelayedTransition(ViewGroup sceneRoot, Transition2 transition) {
        // A group already pending or not yet laid out is ignored, so repeat calls do nothing while
        // it stays listed.
        if (PENDING_GROUPS.contains(sceneRoot) || !sceneRoot.isLaidOut()) {
            return;
        }
        PENDING_GROUPS.add(sceneRoot);
        Transition2 transition2 = transition;
        if (transition == null) {
            transition2 = DEFAULT_TRANSITION;
        }
        Transition2 transitionClone = transition2.clone();
        ArrayList runningTransitions = (ArrayList) getRunningTransitions().get(sceneRoot);
        if (runningTransitions != null && runningTransitions.size() > 0) {
            Iterator it2 = runningTransitions.iterator(); while (it2.hasNext()) {
                Transition2 next = (Transition2) it2.next(); next.pause(sceneRoot);
            }
        }
        transitionClone.captureValues(sceneRoot, true);
        
        if (sceneRoot.getTag(R.id.transition_current_scene) != null) {
            throw new ClassCastException();
        }
        sceneRoot.setTag(R.id.transition_current_scene, null);
        TransitionAttachListener transitionAttachListener = new TransitionAttachListener();
        transitionAttachListener.transition = transitionClone;
        transitionAttachListener.sceneRoot = sceneRoot;
        sceneRoot.addOnAttachStateChangeListener(transitionAttachListener);
        sceneRoot.getViewTreeObserver().addOnPreDrawListener(transitionAttachListener);
    }

    public static ArrayMap getRunningTransitions() {
        WeakReference weakReference = (WeakReference) THREAD_TRANSITIONS.get();
        if (weakReference != null) {
            ArrayMap arrayMap = (ArrayMap) weakReference.get();
            if (arrayMap != null) {
                return arrayMap;
            }
        }
        ArrayMap arrayMap2 = new ArrayMap(0);
        // Once the weakly held map is collected a new empty one replaces it, and its earlier
        // entries are lost.
        THREAD_TRANSITIONS.set(new WeakReference(arrayMap2));
        return arrayMap2;
    }
}
