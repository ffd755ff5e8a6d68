/*
 * Hosts a CutOutPictureView for cutting a region out of a photo. The user can switch between free
 * and rectangular selection and hand the result back as a Bitmap. Tablets get a fixed-size rounded
 * panel, and phones get a full-width panel 10dp shorter than the window. The photo is supplied
 * through setPhotoBeen after construction. The OK button passes mCoView.getBitmap() to the
 * callback registered with setOnBitmapCallback.
 */
package com.lordalix.hinotes.dialog;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.been.PhotoBeen;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.WindowUtil;
import com.lordalix.hinotes.widget.CutOutPictureView;
import com.lordalix.hinotes.widget.SlideTopLayout;
import com.lordalix.hinotes.widget.itf.OnDataCallBack;

public class EditImgDialog extends BaseDialog implements View.OnClickListener {
    CutOutPictureView mCoView;

    CardView mFreeCard;
    CardView mRectCard;

    TextView mFreeText;
    TextView mRectText;

    SlideTopLayout mSlideTopLayout;

    /**
     * Receives the Bitmap when OK is pressed. While it is null, OK still calls getBitmap but drops
     * the result.
     */
    OnDataCallBack onBitmapCallback;

    public EditImgDialog(BaseActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_edit_img);
        if (BaseActivity.isPad()){
            setScreenBaseOnMM(523 ,701);
            getContentView().setBackgroundResource(R.drawable.bg_gray_radius_i);
        }else {
            setScreen(WindowManager.LayoutParams.MATCH_PARENT, (int) (WindowUtil.WINDOW_HEIGHT-DimeUtil.getDpSize(activity,10)));
            setBottomOutStyle();
        }

        initView();
    }

    private void initView() {
        mFreeCard=findViewById(R.id.free_card);
        mRectCard=findViewById(R.id.rect_card);
        mFreeText=findViewById(R.id.free_text);
        mRectText=findViewById(R.id.rect_text);
        mCoView=(CutOutPictureView) findViewById(R.id.co_view);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.ok_btn).setOnClickListener(this);
        mRectCard.setOnClickListener(this);
        mFreeCard.setOnClickListener(this);
        mSlideTopLayout=findViewById(R.id.slide_layout);
        // When the slide layout reports a dismiss, the dialog dismisses itself, giving a second
        // way out besides the cancel button.
        mSlideTopLayout.setOnDismissListener(new SlideTopLayout.OnDismissListener() {
            @Override
            public void onDismiss() {
                EditImgDialog.this.dismiss();
            }
        });
    }

    /**
     * Can be called any time after construction, since initView has already bound mCoView.
     */
    public void setPhotoBeen(PhotoBeen photoBeen) {
        mCoView.setPhotoBeen(photoBeen);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The two mode cards act as a pair: the tapped one turns white with blue text and the
            // other returns to grey. After each tap, the colours match the mode just given to
            // mCoView.
            case R.id.free_card:
                mFreeCard.setCardBackgroundColor(Color.WHITE);
                mFreeText.setTextColor(Color.parseColor("#ff3783f5"));
                mRectCard.setCardBackgroundColor(Color.parseColor("#F7F7F8"));
                mRectText.setTextColor(Color.parseColor("#ff59606a"));
                mCoView.setEdMode(CutOutPictureView.MODE_FREE);
                break;
            case R.id.rect_card:
                mRectCard.setCardBackgroundColor(Color.WHITE);
                mRectText.setTextColor(Color.parseColor("#ff3783f5"));
                mFreeCard.setCardBackgroundColor(Color.parseColor("#F7F7F8"));
                mFreeText.setTextColor(Color.parseColor("#ff59606a"));
                mCoView.setEdMode(CutOutPictureView.MODE_RECT);
                break;

            case R.id.cancel_btn:
                dismiss();
                break;
            // The dialog is not dismissed here, so it stays open after the callback unless the
            // caller or the cancel button closes it.
            case R.id.ok_btn:
                Bitmap bitmap=mCoView.getBitmap();
                if (onBitmapCallback!=null){
                    onBitmapCallback.onCallBack(bitmap);
                }
                break;
        }
    }

    public void setOnBitmapCallback(OnDataCallBack onBitmapCallback) {
        this.onBitmapCallback = onBitmapCallback;
    }
}
