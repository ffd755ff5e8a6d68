/*
 * Runnable for SplashActivity whose type selects the job. Type 0 sizes mContentImg from the screen
 * height. Any other type sleeps 2.5 seconds on its own thread and then posts a DelayedAction2
 * (kind 1) to the UI thread.
 */
package app.ui;

import android.widget.LinearLayout;

/**
 * 开启页
 */
public final class SplashLayoutTask implements Runnable {
    public SplashLayoutTask(SplashActivity activity, int type){
        this.type = type;
        this.activity = activity;
    }
    @Override
    public final void run() {
        switch (this.type){
            default:
                try{
                    // This blocks whichever thread runs it, so running it on the UI thread would
                    // freeze the screen for 2.5 seconds.
                    Thread.currentThread().sleep(2500L);
                    this.activity.runOnUiThread(new DelayedAction2(this, 1));
                }catch(InterruptedException e){
                    // If the sleep is interrupted, only the stack trace is printed and the
                    // follow-up action is never posted.
                    e.printStackTrace();
                    return;
                }
                return;
            case 0:
                int [] location = new int[2];
                this.activity.mContentLayout.getLocationOnScreen(location);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.activity.mContentImg.getLayoutParams();
                // Sizes scale with Checks.screenHeight. At a height of 1000, height is 528, width is
                // 299 (528 × 0.567), top margin is 118 and bottom margin is 40.
                layoutParams.height = ((int)(0.528F * Checks.screenHeight));
                // The width is taken from the already truncated height, so it keeps a fixed aspect
                // ratio to the height.
                layoutParams.width = ((int)(layoutParams.height * 0.567F));
                layoutParams.topMargin = ((int)(0.118F * Checks.screenHeight));
                layoutParams.bottomMargin = ((int)(Checks.screenHeight * 0.04F));
                // The changed params must be set back on the view to take effect.
                this.activity.mContentImg.setLayoutParams(layoutParams);
                return;
        }
    }

    public final int type;
    public final SplashActivity activity;
}
