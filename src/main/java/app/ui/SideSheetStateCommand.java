/*
 * An accessibility action that moves a SideSheetBehavior to a fixed target state. Target states 1
 * and 2 (dragging, settling) are rejected with an IllegalArgumentException. When the behavior's
 * reference still points at a view, the change is wrapped in a runnable and either posted to that
 * view or run at once. Without a view, the state goes straight to the behavior.
 */
package app.ui;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;

public final class SideSheetStateCommand
        implements AccessibilityAction
{
    public final SideSheetBehavior behavior;
    public final int state;

    @Override
    public final boolean perform(View view, AbstractHolder abstractholder)
    {
        int i = SideSheetBehavior.OoO08o;
        if (state == 1 || state == 2)
        {
            // The message is "STATE_" plus the state name plus the fixed suffix, for example for
            // state 1 it names DRAGGING.
            StringBuilder stringbuilder = new StringBuilder("STATE_");
            String s;
            String s1;
            if (state == 1)
            {
                s = "DRAGGING";
            } else
            {
                s = "SETTLING";
            }
            s1 = Utils.appendTwo(stringbuilder, s, " should not be set externally.");
            throw new IllegalArgumentException(s1);
        }
        SideSheetBehavior sidesheetbehavior = behavior;
        int k = state;
        java.lang.ref.Reference reference = sidesheetbehavior.O〇o8ooOo〇;
        // A reference whose target has been cleared takes the same path as having no reference.
        if (reference != null && reference.get() != null)
        {
            View view1 = (View) sidesheetbehavior.O〇o8ooOo〇.get();
            BottomSheetViewModel bottomsheetviewmodel = new BottomSheetViewModel(k, 2, sidesheetbehavior);
            ViewParent viewparent = view1.getParent();
            // Wait for a pending layout pass before applying the state
            if (viewparent != null && viewparent.isLayoutRequested() && view1.isAttachedToWindow())
            {
                view1.post(bottomsheetviewmodel);
            } else
            {
                bottomsheetviewmodel.run();
            }
        } else
        {
            sidesheetbehavior.〇8〇0(k);
        }
        // Every call that does not throw reports the action as handled.
        return true;
    }

    public SideSheetStateCommand(SideSheetBehavior sidesheetbehavior, int i)
    {
        behavior = sidesheetbehavior;
        state = i;
    }
}
