/*
 * A progress dialog implementing HiProgressDialog that plays a looping Lottie animation with a
 * settable title. showProgress starts the animation and then shows the dialog. The dismiss
 * listener cancels the animation, so any way the dialog closes also stops it. dismissProgress
 * dismisses only when the dialog is showing.
 */
package com.lordalix.hinotes.dialog;

import android.content.DialogInterface;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.widget.itf.HiProgressDialog;

public class WriteProgressDialog extends BaseDialog implements HiProgressDialog {
    LottieAnimationView mLottieAnimationView;
    TextView mTitleText;
    public WriteProgressDialog(BaseActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_write_progress);
        mLottieAnimationView=(LottieAnimationView)getContentView().findViewById(R.id.lottie_view);
        mTitleText=(TextView)getContentView().findViewById(R.id.title_text);
        // Tells Lottie which asset folder holds the image files the animation JSON refers to.
        mLottieAnimationView.setImageAssetsFolder("images");
        mLottieAnimationView.setAnimation("write_anim.json");
        mLottieAnimationView.loop(true);
        // The animation is cancelled here rather than in dismissProgress, so direct dismiss()
        // calls also stop it.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mLottieAnimationView.cancelAnimation();
            }
        });

        // Pads get a 277 × 206 dp dialog; all other devices get 270 × 200 dp.
        if (BaseActivity.isPad()){
            setScreen(DimeUtil.getDpSize(this.activity,277),DimeUtil.getDpSize(this.activity,206));
        }else {
            setScreen(DimeUtil.getDpSize(this.activity,270),DimeUtil.getDpSize(this.activity,200));
        }
    }

    @Override
    public void setTitle(String title) {
        mTitleText.setText(title);
    }

    @Override
    public void showProgress() {
        mLottieAnimationView.playAnimation();

        show();
    }

    @Override
    public void dismissProgress() {
        // The isShowing check means calling this when the dialog is already hidden does nothing.
        if(isShowing()){
            dismiss();
        }
    }
}
