/*
 * Share sheet with three buttons (pdf, hn, jpg) that all forward the clicked view to one listener
 * set through setOnItemClickListener, so that listener tells them apart by view id. A page switch
 * is read by callers through getPageIsSelect(), and show() turns it back on each time, so an
 * earlier choice is not kept. On pads the dialog uses setScreenBaseOnMM with a rounded background;
 * otherwise it takes the full window width with the bottom style. Sliding the top layout away
 * dismisses the dialog.
 */
package com.lordalix.hinotes.dialog;

import android.view.View;

import com.github.iielse.switchbutton.SwitchView;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.WindowUtil;
import com.lordalix.hinotes.widget.SlideTopLayout;

//分享页面
public class ShareDialog extends BaseDialog implements View.OnClickListener {
    SwitchView mPageSwitch;
    SlideTopLayout mSlideTopLayout;
    View.OnClickListener onClickListener;

    public ShareDialog(BaseActivity act) {
        super(act);
        setContentView(R.layout.dialog_share);
        findViewById(R.id.pdf_btn).setOnClickListener(this);
        findViewById(R.id.hn_btn).setOnClickListener(this);
        findViewById(R.id.jpg_btn).setOnClickListener(this);
        mPageSwitch = findViewById(R.id.switch_page);
        // The switch's click reaches onClick but matches no case there, so this listener does
        // nothing for it.
        mPageSwitch.setOnClickListener(this);
        mSlideTopLayout = findViewById(R.id.slide_layout);
        mSlideTopLayout.setOnDismissListener(new SlideTopLayout.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismiss();
            }
        });
        mPageSwitch.setOpened(true);
        if (BaseActivity.isPad()) {
            setScreenBaseOnMM(305, 260);
            mSlideTopLayout.setBackgroundResource(R.drawable.bg_gray_radius_i);
        } else {
            setScreen((int) WindowUtil.WINDOW_WIDTH, DimeUtil.getDpSize(activity, 428));
            setBottomOutStyle();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pdf_btn:
                // Each case only forwards the view; nothing is shared or dismissed here.
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                break;
            case R.id.hn_btn:
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                break;
            case R.id.jpg_btn:
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                break;
        }
    }

    public void setOnItemClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void show() {
        super.show();
        mPageSwitch.setOpened(true);
    }

    public boolean getPageIsSelect() {
        return mPageSwitch.isOpened();
    }
}
