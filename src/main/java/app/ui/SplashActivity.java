/*
 * Shows the launch layout, sets the splash image by locale, copies the screen size into NATIVE_H
 * and NATIVE_W, then starts two SplashLayoutTask variants: one posted to the decor view and one on
 * a thread that onDestroy interrupts.
 */
package app.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SplashActivity extends BaseActivity<SplashPresenter> implements PresenterView {

    /**
     * Kept so onDestroy can interrupt it; interrupting only sets a flag, so the task stops only if
     * it checks that flag or is blocked in an interruptible call.
     */
    Thread thread;
    ImageView mContentImg;
    LinearLayout mContentLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);

        mContentImg = (ImageView) findViewById(R.id.compatImg);
        mContentLayout = (LinearLayout) findViewById(R.id.contentLayout);

        // Both values are set before either task is posted or started.
        NATIVE_H = Checks.screenHeight;
        NATIVE_W = Checks.screenWidth;
        // Only non-"zh" locales swap in this image; the two "zh" values keep the layout's default.
        if (!getString(R.string.locale).equals("zh") && !getString(R.string.locale).equals("zh-r")) {
            mContentImg.setImageResource(R.drawable.slpash_img);
        }

        // Variant 0 runs on the UI thread once the decor view is attached, and variant 1 runs on
        // its own thread.
        getWindow().getDecorView().post(new SplashLayoutTask(this, 0));
        // No order between the two variants is enforced; this thread may finish before the posted
        // one runs.
        thread = new Thread(new SplashLayoutTask(this, 1));
        thread.start();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Interrupts the background runnable if the activity goes away while it is still running.
        if (thread != null) {
            thread.interrupt();
        }
    }

    @Override
    public SplashPresenter initPresenter() {
        return new SplashPresenter(this);
    }

}
