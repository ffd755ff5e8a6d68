/*
 * Shows a small popup under an anchor with the current zoom percentage and a lock toggle. The lock
 * state lives in shared preferences under SCALE_ENABLE, where true or an absent value means
 * scaling is allowed. show syncs the icon from that flag, and tapping the scale layout flips it
 * and tells the OnLockListener. show and setScale both stamp showTime, which getShowTime returns.
 */
package com.lordalix.hinotes.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

public class LockScaleMenu extends BasePopupWindow {

    View contentView;
    TextView mScaleText;
    ImageView mLockImg;

    OnLockListener onLockListener;
    long showTime;

    public interface OnLockListener {
        void onLock(boolean isLock);
    }

    public LockScaleMenu(BaseActivity activity) {
        super(activity, false);
        if (activity == null) {
            // With no activity the content view is never inflated, so mScaleText and mLockImg stay
            // null.
            return;
        }
        contentView = LayoutInflater.from(activity).inflate(R.layout.popup_lock_scale, null, false);
        setScreenBaseOnMM(95, 36);
        setContentView(contentView);
        bindView();
    }

    private void bindView() {
        mScaleText = contentView.findViewById(R.id.scale_text);
        mLockImg = contentView.findViewById(R.id.lock_img);
        contentView.findViewById(R.id.scale_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag defaults to true, so an unset preference counts as unlocked. The first
                // tap therefore stores false, shows the lock icon and reports onLock(true).
                if (SPUtil.getBoolean(SPKey.SCALE_ENABLE, true)) {
                    SPUtil.putBoolean(SPKey.SCALE_ENABLE, false);
                    mLockImg.setImageResource(R.drawable.icon_scale_lock);
                    if (onLockListener != null) {
                        onLockListener.onLock(true);
                    }
                } else {
                    SPUtil.putBoolean(SPKey.SCALE_ENABLE, true);
                    mLockImg.setImageResource(R.drawable.icon_scale_unlock);
                    if (onLockListener != null) {
                        onLockListener.onLock(false);
                    }
                }
            }
        });
    }

    public void show(View anchor) {
        // The timestamp is taken before the null checks, so it updates even when nothing is shown.
        showTime = System.currentTimeMillis();
        if (anchor == null || activity == null) {
            return;
        }
        if (SPUtil.getBoolean(SPKey.SCALE_ENABLE, true)) {
            mLockImg.setImageResource(R.drawable.icon_scale_unlock);
        } else {
            mLockImg.setImageResource(R.drawable.icon_scale_lock);
        }
        // The x offset centres the popup under the anchor: a 200px anchor and a 120px popup give
        // 100 - 60 = 40. The popup sits 31dp below the anchor's bottom.
        showAsDropDown(anchor, anchor.getWidth() / 2 - getWidth() / 2, DimeUtil.getDpSize(activity, 31));
    }

    public void setScale(float scale) {
        // The value is clamped to the range 0.5 to 4 and shown as a truncated whole percentage.
        // Values above 3.99 become 4 (400%). Values in (0.99, 1] become 1, so 0.995 shows 100%
        // instead of the truncated 99%. A value of 1.234 shows 123%.
        if (scale < 0.5) {
            scale = 0.5f;
        }
        if (scale > 3.99) {
            scale = 4f;
        }
        if (scale > 0.99 && scale <= 1) {
            scale = 1;
        }
        int scalePercentage = (int) (scale*100);
        mScaleText.setText(scalePercentage+"%");
        showTime = System.currentTimeMillis();
    }

    public void setOnLockListener(OnLockListener onLockListener) {
        this.onLockListener = onLockListener;
    }

    /**
     * Returns milliseconds since the epoch of the last show or setScale call.
     */
    public long getShowTime() {
        return showTime;
    }
}
