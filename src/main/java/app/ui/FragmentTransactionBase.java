/*
 * Base state for a fragment transaction: a list of ops plus animation, transition, back-stack,
 * bread-crumb and shared-element settings, with doAddOp left to subclasses.
 */
package app.ui;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public abstract class FragmentTransactionBase {
    public boolean addedToBackStack;
    public boolean allowAddToBackStack;
    public int breadCrumbTitleRes;
    public ArrayList ops;
    public boolean reorderingAllowed;
    public ArrayList sharedElementSourceNames;
    public ArrayList sharedElementTargetNames;
    public int transition;
    public int transitionStyle;
    public CharSequence breadCrumbTitleText;
    public String name;
    public int enterAnim;
    public int exitAnim;
    public int popEnterAnim;
    public int popExitAnim;
    public CharSequence mShortBreadCrumbTitle;

    public abstract void doAddOp(int containerViewId, Fragment fragment, String tag, int opcode);

    /**
     * Throws when allowAddToBackStack is false and leaves addedToBackStack and name unchanged;
     * otherwise it records the name, which may be null.
     */
    public final void addToBackStack(String name) {
        if (!this.allowAddToBackStack) {
            throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
        }
        this.addedToBackStack = true;
        this.name = name;
    }

    /**
     * Each op copies the four animation ids current when it is added, so later changes to them
     * affect only ops added afterwards; ops must already be a list.
     */
    public final void addOp(FragmentOp op) {
        this.ops.add(op);
        op.enterAnim = this.enterAnim;
        op.exitAnim = this.exitAnim;
        op.popEnterAnim = this.popEnterAnim;
        op.popExitAnim = this.popExitAnim;
    }
}
