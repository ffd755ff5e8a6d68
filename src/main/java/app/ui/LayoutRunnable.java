/*
 * Job queued against a GuiActivity that either positions its action layout from the window height
 * or only touches its presenter. The constructor stores the task id and target for the switch in
 * run.
 */
package app.ui;

import android.widget.FrameLayout;

/**
 * Runs one of two layout jobs on a GuiActivity, picked by taskId; any taskId other than 1
 * applies the same margin as 0.
 */
public final class LayoutRunnable implements Runnable {
    public final int taskId;
    public final GuiActivity target;

    public LayoutRunnable(GuiActivity languageActivity, int i) {
        this.taskId = i;
        this.target = languageActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.taskId) {
            case 0: {
                GuiActivity activity = this.target;
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) activity.mActionLayout.getLayoutParams();
                // Bottom margin is 43 percent of the decor view height minus getDpSize(385),
                // truncated toward zero. For example, a height of 2000 with getDpSize returning
                // 1155 gives (int) (845 * 0.43) = 363. A decor shorter than that value gives a
                // negative margin.
                layoutParams.bottomMargin = (int) ((activity.getWindow().getDecorView().getHeight()
                        - com.lordalix.hinotes.util.DimeUtil.getDpSize(385)) * 0.43F);
                activity.mActionLayout.setLayoutParams(layoutParams);
                return;
            }
            case 1:
                // Only dereferences presenter, so the sole effect is a NullPointerException when
                // it is null.
                this.target.presenter.getClass();
                return;
            default: {
                GuiActivity activity = this.target;
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) activity.mActionLayout.getLayoutParams();
                layoutParams.bottomMargin = (int) ((activity.getWindow().getDecorView().getHeight()
                        - com.lordalix.hinotes.util.DimeUtil.getDpSize(385)) * 0.43F);
                activity.mActionLayout.setLayoutParams(layoutParams);
                return;
            }
        }
    }
}
