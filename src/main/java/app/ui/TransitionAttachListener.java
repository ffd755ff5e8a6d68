/*
 * Starts one pending Transition2 on a scene root at the root's next pre-draw pass, or abandons it
 * if the root leaves the window first. Each callback first unregisters this object from the view
 * tree observer and from the root, so whichever fires first disarms the other. onPreDraw registers
 * the transition in the shared running-transitions map and captures values. It then pairs each
 * view's start and end state, cancels older animators that conflict, and plays and finishes the
 * transition. PENDING_GROUPS acts as the shared flag: a root missing from it counts as already
 * handled. Both fields must be set before the listener is attached.
 */
package app.ui;

import android.animation.Animator;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowId;

import java.util.ArrayList;
import java.util.Iterator;

public final class TransitionAttachListener implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {
    /**
     * Set by the caller; both callbacks dereference it and sceneRoot without a null check.
     */
    public Transition2 transition;
    public ViewGroup sceneRoot;

    @Override
    public boolean onPreDraw() {
        ViewGroup viewGroup = this.sceneRoot;
        // Removing both registrations first makes this callback one-shot, so later frames and a
        // later detach no longer reach this listener.
        viewGroup.getViewTreeObserver().removeOnPreDrawListener(this);
        viewGroup.removeOnAttachStateChangeListener(this);
        // remove reports false when the root was already taken out, for example by
        // onViewDetachedFromWindow. The transition is then dropped without starting, and returning
        // true lets the frame draw normally.
        if (!TransitionHelper2.PENDING_GROUPS.remove(viewGroup)) {
            return true;
        }
        ArrayMap<ViewGroup, ArrayList<Transition2>> runningTransitions = TransitionHelper2.getRunningTransitions();
        ArrayList arrayList = runningTransitions.get(viewGroup);
        ArrayList arrayList2 = null;
        // A root seen for the first time gets a new list in the shared map. Otherwise the
        // transitions already running there are copied before this one is added, so the copy holds
        // only the earlier ones.
        if (arrayList == null) {
            arrayList = new ArrayList();
            runningTransitions.put(viewGroup, arrayList);
        } else if (arrayList.size() > 0) {
            arrayList2 = new ArrayList(arrayList);
        }
        arrayList.add(transition);
        Transition2 transition2 = transition;
        transition2.addListener(new RunningTransitionsListener(this, runningTransitions));
        transition.captureValues(viewGroup, false);
        // Each earlier transition on the same root is sent notifyStart with the root; using the
        // copy keeps the transition just added out of this loop.
        if (arrayList2 != null) {
            Iterator it = arrayList2.iterator();
            while (it.hasNext()) {
                ((Transition2) it.next()).notifyStart(viewGroup);
            }
        }
        // startList and endList are rebuilt as parallel lists. Index i of each describes the same
        // view before and after, and null marks a side that has no state.
        transition.startList = new ArrayList();
        transition.endList = new ArrayList();
        Transition2 transition3 = transition;
        BufferSource transitionValues = transition3.startSet;
        BufferSource transitionValues2 = transition3.endSet;
        // These are working copies of the captured per-view maps. Each matched view is removed
        // from them, so a later pass cannot pair it again, and what remains after all passes is
        // the unmatched views.
        ArrayMap arrayMap = new ArrayMap(transitionValues.viewMap);
        ArrayMap arrayMap2 = new ArrayMap(transitionValues2.viewMap);
        int i = 0;
        while (true) {
            Transition2 transition4 = transition;
            // changeTypes fixes the order of the matching passes, and a view paired by an earlier
            // pass is no longer available to a later one.
            if (i >= transition4.changeTypes.length) {
                break;
            }
            int i2 = transition4.changeTypes[i];
            int i3 = i2;
            // Code 1 pairs by view instance in the else branch. Codes 2, 3 and 4 pair views stored
            // under equal keys in the start and end sets' infoMap, sparseArray and drawableCache.
            // Any other code matches nothing.
            if (i2 != 1) {
                if (i3 == 2) {
                    InfoMap infoMap = transitionValues.infoMap;
                    ArrayMap arrayMap3 = transitionValues2.infoMap;
                    // The keyed passes iterate the captured maps, not the working copies, so
                    // removing from the copies never shifts the loop index. A pair is taken only
                    // when both views are valid targets and both still have values in the copies.
                    for (int i4 = 0; i4 < infoMap.size(); i4++) {
                        View view = (View) infoMap.valueAt(i4);
                        if (view != null && transition.isValidTarget(view)) {
                            View view1 = (View) arrayMap3.get(infoMap.keyAt(i4));
                            if (view1 != null && transition.isValidTarget(view1)) {
                                TransitionValues transitionValues3 = (TransitionValues) arrayMap.get(view);
                                TransitionValues transitionValues4 = (TransitionValues) arrayMap2.get(view1);
                                if (transitionValues3 != null && transitionValues4 != null) {
                                    transition.startList.add(transitionValues3);
                                    transition.endList.add(transitionValues4);
                                    arrayMap.remove(view);
                                    arrayMap2.remove(view1);
                                }
                            }
                        }
                    }
                } else if (i3 == 3) {
                    SparseArray sparseArray = transitionValues.sparseArray;
                    SparseArray sparseArray2 = transitionValues2.sparseArray;
                    for (int i5 = 0; i5 < sparseArray.size(); i5++) {
                        View view2 = (View) sparseArray.valueAt(i5);
                        if (view2 != null && transition.isValidTarget(view2)) {
                            View view3 = (View) sparseArray2.get(sparseArray.keyAt(i5));
                            if (view3 != null && transition.isValidTarget(view3)) {
                                TransitionValues transitionValues5 = (TransitionValues) arrayMap.get(view2);
                                TransitionValues transitionValues6 = (TransitionValues) arrayMap2.get(view3);
                                if (transitionValues5 != null && transitionValues6 != null) {
                                    transition.startList.add(transitionValues5);
                                    transition.endList.add(transitionValues6);
                                    arrayMap.remove(view2);
                                    arrayMap2.remove(view3);
                                }
                            }
                        }
                    }
                } else if (i3 == 4) {
                    DrawableCache drawableCache = transitionValues.drawableCache;
                    DrawableCache drawableCache2 = transitionValues2.drawableCache;
                    for (int i6 = 0; i6 < drawableCache.size(); i6++) {
                        View view4 = (View) drawableCache.valueAt(i6);
                        if (view4 != null && transition.isValidTarget(view4)) {
                            View view5 = (View) drawableCache2.get(drawableCache.keyAt(i6));
                            if (view5 != null && transition.isValidTarget(view5)) {
                                TransitionValues transitionValues7 = (TransitionValues) arrayMap.get(view4);
                                TransitionValues transitionValues8 = (TransitionValues) arrayMap2.get(view5);
                                if (transitionValues7 != null && transitionValues8 != null) {
                                    transition.startList.add(transitionValues7);
                                    transition.endList.add(transitionValues8);
                                    arrayMap.remove(view4);
                                    arrayMap2.remove(view5);
                                }
                            }
                        }
                    }
                }
            } else {
                // Walks backward because removeAt shifts every later index. Each view is looked up
                // in the end copy by its own instance, and that entry is taken out of the end copy
                // as soon as it is found.
                for (int size = arrayMap.size() - 1; size >= 0; size--) {
                    View view6 = (View) arrayMap.keyAt(size);
                    if (view6 != null && transition.isValidTarget(view6)) {
                        TransitionValues transitionValues9 = (TransitionValues) arrayMap2.remove(view6);
                        if (transitionValues9 != null) {
                            Transition2 transition5 = transition;
                            if (transition5.isValidTarget(transitionValues9.view)) {
                                TransitionValues transitionValues10 = (TransitionValues) arrayMap.removeAt(size);
                                transition.startList.add(transitionValues10);
                                transition.endList.add(transitionValues9);
                            }
                        }
                    }
                }
            }
            i++;
        }
        // Views left only in the start copy get a null end value, and views left only in the end
        // copy get a null start value. Example: start {A, B}, end {A, C} and changeTypes {1} give
        // the pairs (A, A), (B, null), (null, C).
        for (int i7 = 0; i7 < arrayMap.size(); i7++) {
            TransitionValues transitionValues11 = (TransitionValues) arrayMap.valueAt(i7);
            if (transition.isValidTarget(transitionValues11.view)) {
                transition.startList.add(transitionValues11);
                transition.endList.add((Object) null);
            }
        }
        for (int i8 = 0; i8 < arrayMap2.size(); i8++) {
            TransitionValues transitionValues12 = (TransitionValues) arrayMap2.valueAt(i8);
            if (transition.isValidTarget(transitionValues12.view)) {
                transition.endList.add(transitionValues12);
                transition.startList.add((Object) null);
            }
        }
        // Checks every animator already registered against this transition; iterating from the end
        // keeps indices valid when entries are removed.
        ArrayMap<Animator, AnimationInfo> runningAnimators = Transition2.getRunningAnimators();
        int size2 = runningAnimators.size();
        WindowId windowId = viewGroup.getWindowId();
        for (int i9 = size2 - 1; i9 >= 0; i9--) {
            Animator keyAt = runningAnimators.keyAt(i9);
            if (keyAt != null) {
                AnimationInfo animationInfo = runningAnimators.get(keyAt);
                if (animationInfo != null) {
                    Transition2 transition6 = animationInfo.transition;
                    View view7 = animationInfo.view;
                    // Only animators whose view lies in the same window as the scene root are
                    // considered.
                    if (view7 != null && windowId.equals(animationInfo.windowId)) {
                        TransitionValues transitionValues13 = animationInfo.values;
                        TransitionValues transitionValues14 = transition.getTransitionValues(view7, true);
                        TransitionValues endValues = transition.getEndValues(view7, true);
                        // When neither lookup finds values for the view, the end set's view map is
                        // read directly.
                        if (transitionValues14 == null && endValues == null) {
                            endValues = (TransitionValues) transition.endSet.viewMap.get(view7);
                        }
                        // If the older transition's isTransitionRequired accepts its recorded
                        // values against the new end values, its animator is cancelled when
                        // running or started. Otherwise the animator is simply removed from the
                        // map.
                        if ((transitionValues14 != null || endValues != null) && transition6.isTransitionRequired(transitionValues13, endValues)) {
                            transition6.getTransitionState().getClass();
                            if (keyAt.isRunning() || keyAt.isStarted()) {
                                keyAt.cancel();
                            } else {
                                runningAnimators.remove(keyAt);
                            }
                        }
                    }
                }
            }
        }
        Transition2 transition7 = transition;
        // Plays the transition with the newly built parallel lists, then finishes it; returning
        // true lets the current frame proceed.
        transition7.playTransition(viewGroup, transition7.startSet, transition7.endSet, transition7.startList, transition7.endList);
        transition.finishTransition();
        return true;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        // Repeats the unregistration done in onPreDraw, then removes the root from PENDING_GROUPS
        // so it no longer counts as pending.
        ViewGroup viewGroup = sceneRoot;
        viewGroup.getViewTreeObserver().removeOnPreDrawListener(this);
        viewGroup.removeOnAttachStateChangeListener(this);
        TransitionHelper2.PENDING_GROUPS.remove(viewGroup);
        ArrayList arrayList = TransitionHelper2.getRunningTransitions().get(viewGroup);
        // Transitions already running on the root receive notifyStart with it, and then this
        // pending transition is cancelled through cancelAll(true) without ever being played.
        if (arrayList != null && arrayList.size() > 0) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ((Transition2) it.next()).notifyStart(viewGroup);
            }
        }
        transition.cancelAll(true);
    }
}
