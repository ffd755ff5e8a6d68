/*
 * Share dialog where the user picks a format (PDF, HN, JPG or video) and a page scope (current or
 * all) before pressing imp_btn, which reports mShareType, isCurrentPage and the page switch state
 * to OnShareListener. Format rows mark the choice by making exactly one of the four check images
 * visible, while scope rows swap select and unselect drawables between two images. Choosing video
 * forces the current-page scope, and the all-pages row is ignored while video is chosen. On pads
 * the size comes from setScreenBaseOnMM with a rounded background; otherwise it takes the full
 * window width with the bottom style.
 */
package com.lordalix.hinotes.dialog;

import android.view.View;
import android.widget.ImageView;

import com.github.iielse.switchbutton.SwitchView;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.WindowUtil;
import com.lordalix.hinotes.widget.SlideTopLayout;

//分享二代弹窗
public class ShareDialogII extends BaseDialog implements View.OnClickListener {

    public static final int SHARE_TYPE_PDF = 1;
    public static final int SHARE_TYPE_HN = 2;
    public static final int SHARE_TYPE_JPG = 3;
    public static final int SHARE_TYPE_VIDEO = 4;

    /**
     * Defaults are PDF and current page; show() resets only the switch, so format and scope picks
     * carry over when the same instance is shown again.
     */
    int mShareType = SHARE_TYPE_PDF;
    boolean isCurrentPage = true;
    SwitchView mPageSwitch;
    SlideTopLayout mSlideTopLayout;
    OnShareListener onShareListener;
    /**
     * The first two images show the scope choice; the other four are the format checks, one
     * visible at a time.
     */
    ImageView mCurrentPageImg, mAllPageImg, mPdfImg, mHinoteImg, mJpgImg, mVideoImg;

    public ShareDialogII(BaseActivity act) {
        super(act);
        setContentView(R.layout.dialog_share_ii);
        initView();
        if (BaseActivity.isPad()) {
            setScreenBaseOnMM(523, 701);
            mSlideTopLayout.setBackgroundResource(R.drawable.bg_gray_radius_i);
        } else {
            setScreen((int) WindowUtil.WINDOW_WIDTH, DimeUtil.getDpSize(activity, 538));
            setBottomOutStyle();
        }
    }

    private void initView() {
        mCurrentPageImg = findViewById(R.id.current_page_img);
        mAllPageImg = findViewById(R.id.all_page_img);
        mPdfImg = findViewById(R.id.pdf_img);
        mHinoteImg = findViewById(R.id.hinote_img);
        mJpgImg = findViewById(R.id.jpg_img);
        mVideoImg = findViewById(R.id.video_img);
        mPageSwitch = findViewById(R.id.switch_page);
        mSlideTopLayout = findViewById(R.id.slide_layout);
        findViewById(R.id.current_page_layout).setOnClickListener(this);
        findViewById(R.id.all_page_layout).setOnClickListener(this);
        findViewById(R.id.pdf_layout).setOnClickListener(this);
        findViewById(R.id.hinote_layout).setOnClickListener(this);
        findViewById(R.id.jpg_layout).setOnClickListener(this);
        findViewById(R.id.video_layout).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.imp_btn).setOnClickListener(this);
        mPageSwitch.setOnClickListener(this);
        mSlideTopLayout.setOnDismissListener(new SlideTopLayout.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismiss();
            }
        });
        // The switch starts on here and is turned on again in show().
        mPageSwitch.setOpened(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.current_page_layout:
                mCurrentPageImg.setImageResource(R.drawable.icon_share_ii_select);
                mAllPageImg.setImageResource(R.drawable.icon_share_ii_unselect);
                isCurrentPage = true;

                break;
            case R.id.all_page_layout:
                // After choosing video, tapping all pages leaves isCurrentPage true, so onShare
                // receives (4, true, switch state).
                if (mShareType != SHARE_TYPE_VIDEO) {
                    mCurrentPageImg.setImageResource(R.drawable.icon_share_ii_unselect);
                    mAllPageImg.setImageResource(R.drawable.icon_share_ii_select);
                    isCurrentPage = false;

                }
                break;

            case R.id.pdf_layout:
                mPdfImg.setVisibility(View.VISIBLE);
                mHinoteImg.setVisibility(View.GONE);
                mJpgImg.setVisibility(View.GONE);
                mVideoImg.setVisibility(View.GONE);
                mShareType = SHARE_TYPE_PDF;
                break;

            case R.id.hinote_layout:
                mPdfImg.setVisibility(View.GONE);
                mHinoteImg.setVisibility(View.VISIBLE);
                mJpgImg.setVisibility(View.GONE);
                mVideoImg.setVisibility(View.GONE);
                mShareType = SHARE_TYPE_HN;
                break;

            case R.id.jpg_layout:
                mPdfImg.setVisibility(View.GONE);
                mHinoteImg.setVisibility(View.GONE);
                mJpgImg.setVisibility(View.VISIBLE);
                mVideoImg.setVisibility(View.GONE);
                mShareType = SHARE_TYPE_JPG;
                break;

            case R.id.video_layout:
                mPdfImg.setVisibility(View.GONE);
                mHinoteImg.setVisibility(View.GONE);
                mJpgImg.setVisibility(View.GONE);
                mVideoImg.setVisibility(View.VISIBLE);
                mShareType = SHARE_TYPE_VIDEO;
                // Video resets the scope to the current page so an earlier all-pages pick does not
                // carry over into a video share.
                mCurrentPageImg.setImageResource(R.drawable.icon_share_ii_select);
                mAllPageImg.setImageResource(R.drawable.icon_share_ii_unselect);
                isCurrentPage = true;
                break;

            case R.id.cancel_btn:
                dismiss();
                break;

            case R.id.imp_btn:
                //分享
                if (onShareListener != null) {
                    // The switch state is passed as the third argument; the dialog stays open
                    // after the listener returns.
                    onShareListener.onShare(mShareType, isCurrentPage, mPageSwitch.isOpened());
                }
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        mPageSwitch.setOpened(true);
    }

    public void setOnShareListener(OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
    }

    public interface OnShareListener {
        void onShare(int shareType, boolean isCurrentPage, boolean isPageSwitchOpened);
    }
}
