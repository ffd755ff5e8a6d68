/*
 * Transition listener that, when the transition starts, has the helper replace the targets of the
 * enter and exit transition objects with their view lists, and unregisters itself when the
 * transition ends.
 */
package app.ui;

import android.transition.Transition;

import java.util.ArrayList;

public final class TransitionStartListener implements Transition.TransitionListener {
    public final TransitionHelper transitionHelper;
    public final Object enterTarget;
    public final ArrayList enterViews;
    public final Object exitTarget;
    public final ArrayList exitViews;

    public TransitionStartListener(TransitionHelper transitionHelper, Object enterTarget, ArrayList enterViews, Object exitTarget, ArrayList exitViews) {
        this.transitionHelper = transitionHelper;
        this.enterTarget = enterTarget;
        this.enterViews = enterViews;
        this.exitTarget = exitTarget;
        this.exitViews = exitViews;
    }
    @Override // android.transition.Transition.TransitionListener
    public final void onTransitionCancel(Transition transition) {
    }

    @Override // android.transition.Transition.TransitionListener
    public final void onTransitionEnd(Transition transition) {
        // Removing itself here keeps the listener from firing on later runs of the same transition
        // and from holding the view lists.
        transition.removeListener(this);
    }

    @Override // android.transition.Transition.TransitionListener
    public final void onTransitionPause(Transition transition) {
    }

    @Override // android.transition.Transition.TransitionListener
    public final void onTransitionResume(Transition transition) {
    }

    @Override // android.transition.Transition.TransitionListener
    public final void onTransitionStart(Transition transition) {
        Object obj = this.enterTarget;
        TransitionHelper helper = this.transitionHelper;
        // Each side is optional: a null enter or exit object is skipped, so a transition with only
        // one side still works.
        if (obj != null) {
            (helper).replaceTargets(obj, this.enterViews, null);
        }
        Object obj2 = this.exitTarget;
        if (obj2 != null) {
            (helper).replaceTargets(obj2, this.exitViews, null);
        }
    }
}
