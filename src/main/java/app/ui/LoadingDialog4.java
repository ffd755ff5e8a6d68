/*
 * Shows a loading dialog with a looping Lottie animation from write_anim.json and a text label,
 * sized larger on tablets. showProgress starts the animation and shows the dialog; dismissProgress
 * closes it only if it is showing.
 */
package app.ui;

import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.lordalix.hinotes.R;

public class LoadingDialog4 extends ProgressDialog implements ProgressDialogApi {

    public final TextView titleView;
    public final LottieAnimationView animationView;

    public LoadingDialog4(BaseActivity baseActivity) {
        super(baseActivity);
        setContentView(R.layout.layout_loading_dialog4);
        // The views are looked up in the decor view after setContentView, so the layout must be
        // set before these lookups.
        animationView = (LottieAnimationView) getDecorView2().findViewById(R.id.lotten_view);
        titleView = (TextView) getDecorView2().findViewById(R.id.txt_label);
        animationView.setImageAssetsFolder("images");
        animationView.setAnimation("write_anim.json");
        animationView.loop(true);
        setOnDismissListener(new DismissAction(this, 8));
        if (BaseActivity.isPad()) {
            // On a tablet the size is 277 by 206 dp, converted to pixels; other devices use 270 by
            // 200 dp.
            setSizePx(DensityUtil.dpToPx(277), DensityUtil.dpToPx(206));
        } else {
            setSizePx(DensityUtil.dpToPx(270), DensityUtil.dpToPx(200));
        }
    }

    @Override
    public final void dismissProgress() {
        // The isShowing check makes a call on a hidden dialog do nothing.
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public final void setTitle(String str) {
        titleView.setText(str);
    }

    @Override
    public final void showProgress() {
        // The animation is started before the dialog is shown.
        animationView.playAnimation();
        show();
    }
}
