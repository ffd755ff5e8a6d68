/*
 * Applies one stored integer to one of three kinds of target, chosen by the action code. Code 0
 * sets a MaterialButton's icon size, and code 1 passes the value to DrawableUtils.onStatusChanged.
 * Any other code hands the value to a SideSheetBehavior, but only if the view held in the
 * behavior's reference field is still available.
 */
package app.ui;

import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;

public final class DispatchTask2 implements Runnable
{
    /**
     * The integer delivered to the target: an icon size, a status value, or the argument passed on
     * to the side sheet behavior.
     */
    public final int value;
    public final Object target;
    public final int action;
    
    public DispatchTask2(final int value, final int action, final Object target) {
        this.action = action;
        this.target = target;
        this.value = value;
    }
    
    @Override
    public final void run() {
        final int action = this.action;
        if (action != 0) {
            if (action != 1) {
                final SideSheetBehavior behavior = (SideSheetBehavior)this.target;
                final Reference wr = behavior.O〇o8ooOo〇;
                View obj;
                // The reference may be absent or already cleared; either way obj stays null and
                // nothing is dispatched.
                if (wr != null) {
                    obj = (View)wr.get();
                }
                else {
                    obj = null;
                }
                if (obj != null) {
                    behavior.〇oO00O(obj, this.value, false);
                }
            }
            else {
                ((DrawableUtils)this.target).onStatusChanged(this.value);
            }
        }
        else {
            ((MaterialButton)this.target).setIconSize(this.value);
        }
    }
}
