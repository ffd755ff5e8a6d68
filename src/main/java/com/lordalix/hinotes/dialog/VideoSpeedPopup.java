/*
 * A small popup with three buttons that reports clicks to a listener as item numbers 3, 4 and 5,
 * one per button. It opens just above the anchor view passed to show(). A click with no listener
 * set does nothing, and clicks do not dismiss the popup.
 */
package com.lordalix.hinotes.dialog;

import android.view.View;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.widget.itf.OnItemClickListener;

public class VideoSpeedPopup extends BasePopupWindow implements View.OnClickListener {
    OnItemClickListener onItemClickListener;
    public VideoSpeedPopup(BaseActivity activity) {
        super(activity);
        setContentView(R.layout.popup_video_speed);
        setScreenBaseOnMM(40.0f, 57.0f);

        getContentView().findViewById(R.id.x3_btn).setOnClickListener(this::onClick);
        getContentView().findViewById(R.id.x4_btn).setOnClickListener(this::onClick);
        getContentView().findViewById(R.id.x5_btn).setOnClickListener(this::onClick);
    }

    public void show(View view) {
        // The negative y offset lifts the popup from below the anchor to above it, leaving a gap
        // of d = getDpSize(activity,4). For example, an anchor height of 48, popup height of 120
        // and d of 4 give an offset of −48 − 120 − 4 = −172.
        showAsDropDown(view, 0, -view.getHeight()-getHeight()-DimeUtil.getDpSize(activity,4));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.x3_btn:
                if(onItemClickListener!=null){
                   onItemClickListener.onItemClick(3,null,null);
                }
                break;
            case R.id.x4_btn:
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(4,null,null);
                }
                break;
            case R.id.x5_btn:
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(5,null,null);
                }
                break;
        }
    }
}
