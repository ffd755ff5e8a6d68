/*
 * Shows a non-cancelable dialog that plays a connect or disconnect animation and then closes
 * itself. show(boolean) sets a static starting frame and caption and shows the dialog at once. It
 * then chains three delayed posts on the image view. After 300 ms it swaps in and starts a frame
 * animation; after a further 1000 ms it replaces that with a static closing frame; after another
 * 300 ms it dismisses the dialog unless the activity is finishing.
 */
package com.lordalix.hinotes.dialog;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.WindowUtil;

public class ConnectAnimDialog extends BaseDialog {
    TextView mCnnText;
    ImageView mCnnAnimImg;

    public ConnectAnimDialog(BaseActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_connect_anim);
        mCnnAnimImg = findViewById(R.id.cnn_anim_img);
        mCnnText = findViewById(R.id.cnn_text);

        setCancelable(false);
        // Tablets get a fixed window from setScreenBaseOnMM(523, 423), while phones use the full
        // window width, a 279 dp height and the bottom slide-out style.
        if (activity.isPad()) {
            setScreenBaseOnMM(523, 423);
        } else {
            setScreen((int) WindowUtil.WINDOW_WIDTH, DimeUtil.getDpSize(activity, 279));
            setBottomOutStyle();
        }
    }

    public void show(final boolean isConnect) {
        // Returning early while showing keeps a second call from stacking another chain of delayed
        // runnables, which would restart the animation and dismiss the dialog twice.
        if (isShowing()) return;
        if (isConnect) {
            // The connect path starts on the same frame that the disconnect path ends on, and the
            // reverse.
            mCnnAnimImg.setImageResource(R.drawable.cnn_1_00000);
            mCnnText.setText(activity.getString(R.string.cnn_suc));
        } else {
            mCnnText.setText(activity.getString(R.string.dis_cnn));
            mCnnAnimImg.setImageResource(R.drawable.cnn_1_00031);
        }
        // Timing from this call: animation starts at 300 ms, the closing frame at 1300 ms, and
        // dismissal at 1600 ms.
        mCnnAnimImg.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimationDrawable animationDrawable;
                if (isConnect == false) {
                    animationDrawable = (AnimationDrawable) activity.getDrawable(R.drawable.disconnect_anim);
                    mCnnAnimImg.setImageDrawable(animationDrawable);
                    animationDrawable.start();
                } else {
                    animationDrawable = (AnimationDrawable) activity.getDrawable(R.drawable.connect_anim);
                    mCnnAnimImg.setImageDrawable(animationDrawable);
                    animationDrawable.start();
                }
                mCnnAnimImg.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isConnect) {
                            mCnnAnimImg.setImageResource(R.drawable.cnn_1_00031);
                        } else {
                            mCnnAnimImg.setImageResource(R.drawable.cnn_1_00000);
                        }
                        mCnnAnimImg.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The last callback can run after the host activity has begun
                                // finishing, so dismissal is skipped in that case.
                                if (activity == null || activity.isFinishing()) {
                                    return;
                                }
                                dismiss();
                            }
                        }, 300);
                    }
                }, 1000);
            }
        }, 300);
        // The dialog appears immediately, and the posted runnables count their delays from roughly
        // this moment.
        show();
    }
}
