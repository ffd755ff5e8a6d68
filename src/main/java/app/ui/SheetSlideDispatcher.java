/*
 * The constructor used fixes type, which decides how sheetBehavior is cast, which view the task is
 * posted to and whether updateRunnable is a DelayedAction2 or an AuthFollowUpTask.
 */
package app.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * 记录目标状态值，并在视图的下一动画帧执行一次更新任务
 * 任务已投递时只更新记录的值，避免重复投递
 */
public final class SheetSlideDispatcher {

    public final LayoutBehavior sheetBehavior;
    /**
     * Only set in this class; something else must clear it before onStateChanged can post again.
     */
    public boolean pending;
    public int pendingValue; // 更新任务执行时使用的目标值
    public final int type;
    public final Runnable updateRunnable;

    public SheetSlideDispatcher(BottomSheetBehavior sheetBehavior) {
        type = 0;
        this.sheetBehavior = sheetBehavior;
        updateRunnable = new DelayedAction2(this, 14);
    }

    public SheetSlideDispatcher(SideSheetBehavior sheetBehavior) {
        type = 1;
        this.sheetBehavior = sheetBehavior;
        updateRunnable = new AuthFollowUpTask(this, 24);
    }

    public final void onStateChanged(int state) {
        switch (type) {
            case 0:
                {
                    BottomSheetBehavior behavior = (BottomSheetBehavior) sheetBehavior;
                    // Without a view the state is dropped before being stored, so pendingValue
                    // keeps its older value.
                    if (behavior.O〇80808 == null || behavior.O〇80808.get() == null) {
                        return;
                    }
                    // Stored ahead of the pending check, so states 1 then 3 arriving before the
                    // frame post once and leave 3.
                    pendingValue = state;
                    if (pending) {
                        return;
                    }
                    ((View) behavior.O〇80808.get()).postOnAnimation((DelayedAction2) updateRunnable);
                    pending = true;
                    return;
                }
            default:
                {
                    // Same steps for the side sheet's view reference and task.
                    SideSheetBehavior behavior = (SideSheetBehavior) sheetBehavior;
                    if (behavior.O〇o8ooOo〇 == null || behavior.O〇o8ooOo〇.get() == null) {
                        return;
                    }
                    pendingValue = state;
                    if (pending) {
                        return;
                    }
                    ((View) behavior.O〇o8ooOo〇.get()).postOnAnimation((AuthFollowUpTask) updateRunnable);
                    pending = true;
                    return;
                }
        }
    }
}
