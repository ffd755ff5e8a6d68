/*
 * Base for the app's dialogs: it gives each one a transparent window, remembers the first size it
 * is given and, on each show, clamps that size to the window bounds held in WindowUtil. Showing
 * adds the dialog to the activity's getBds() collection and detaching removes it again. Every key
 * press is passed to the hot-key handler.
 */
package com.lordalix.hinotes.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.LogUtil;
import com.lordalix.hinotes.util.WindowUtil;
import com.lordalix.hinotes.util.hotkey.LordalixHotKeyUtil;

public class BaseDialog extends Dialog {
    BaseActivity activity;
    public BaseDialog(BaseActivity activity) {
        super(activity);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.activity = activity;
    }
    /**
     * First width and height set, in pixels; later setScreen calls leave them alone, so show
     * always starts from this size.
     */
    float mW,mH;

    public void setScreenBaseOnMM(float mw, float mh) {
        // Both sizes are truncated to int before DimeUtil.getDpSize converts them.
        float sw = DimeUtil.getDpSize(activity, (int) mw);
        float sh = DimeUtil.getDpSize(activity, (int) mh);
        if (this.mH == 0 || this.mW == 0) {
            this.mW = sw;
            this.mH = sh;
        }
        this.getWindow().setLayout((int) sw, (int) sh);
    }

    public void setScreen(int width, int height) {
        if (this.mH == 0 || this.mW == 0) {
            this.mW = width;
            this.mH = height;
        }
        this.getWindow().setLayout(width, height);
    }

    public void setBottomOutStyle() {
        this.getWindow().setGravity(Gravity.BOTTOM);
        this.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }

    public View getContentView() {
        return getWindow().getDecorView();
    }

    @Override
    public void show() {
        //超出窗口尺寸时铺满
        if (mW > WindowUtil.WINDOW_WIDTH && mH > WindowUtil.WINDOW_HEIGHT) {
            setScreen(-1, -1);
        } else if (mW > WindowUtil.WINDOW_WIDTH) {
            setScreen(-1, (int) mH);
        } else if (mH > WindowUtil.WINDOW_HEIGHT) {
            setScreen((int) mW, -1);
        } else {
            setScreen((int) mW, (int) mH);
        }

        // The dialog is registered before super.show, so the activity's list holds it while it is
        // on screen; onDetachedFromWindow takes it out again.
        if (activity != null) {
            activity.getBds().add(this);
        }
        super.show();
    }

    @Override
    public void onDetachedFromWindow() {
        if (activity != null) {
            activity.getBds().remove(this);
        }
        super.onDetachedFromWindow();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hot-key handler sees every key-down first, and the event still goes through the
        // default Dialog handling afterwards.
        LordalixHotKeyUtil.onKeyDow(this, keyCode);
        LogUtil.e("keyCode", keyCode + "");
        return super.onKeyDown(keyCode, event);
    }

    protected void setStatusTextColor(boolean dark) {
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        // Only the light-status-bar bit is flipped; all other system UI flags are kept.
        if (dark) {
            //设置状态栏字体颜色为黑色
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            //设置状态栏字体颜色为白色
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }


    public BaseActivity getActivity() {
        return activity;
    }
}
