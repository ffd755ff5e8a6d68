/*
 * Transition listener that, when the transition starts, asks the shared-element helper to collect
 * target views of the exit and enter transitions into the caller's lists. A null transition is
 * skipped. On end it removes itself from the transition.
 */
package app.ui;

import java.util.ArrayList;

public final class TransitionCommitListener extends BaseTransitionSet {
    public final Object enterTransition;
    public final ArrayList enterTransitionChildViews;
    public final Object exitTransition;
    /**
     * The lists belong to the caller and are filled in place when the transition starts.
     */
    public final ArrayList exitTransitionChildViews;
    public final SharedElementTransitionImpl impl;

    public TransitionCommitListener(SharedElementTransitionImpl sharedElementTransitionImpl, Object obj, ArrayList arrayList, Object obj2, ArrayList arrayList2) {
        this.impl = sharedElementTransitionImpl;
        this.exitTransition = obj;
        this.exitTransitionChildViews = arrayList;
        this.enterTransition = obj2;
        this.enterTransitionChildViews = arrayList2;
    }

    @Override // app.ui.BaseTransitionSet
    public final void onTransitionEnd(Transition2 transition) {
        // Removing itself means a later run of the same transition does not collect targets into
        // the lists again.
        transition.removeListener(this);
    }

    @Override // app.ui.BaseTransitionSet
    public final void onTransitionStart(Transition2 transition) {
        SharedElementTransitionImpl sharedElementTransitionImpl = this.impl;
        Object obj = this.exitTransition;
        if (obj != null) {
            sharedElementTransitionImpl.collectTargetsRecursive(obj, this.exitTransitionChildViews, null);
        }
        Object obj2 = this.enterTransition;
        if (obj2 != null) {
            sharedElementTransitionImpl.collectTargetsRecursive(obj2, this.enterTransitionChildViews, null);
        }
    }
}
