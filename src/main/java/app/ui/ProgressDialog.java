/*
 * Dialog whose size is kept in width and height and applied as the window layout, with -1 used in
 * show() for any axis that exceeds the screen. show() adds the dialog to the owning activity's
 * getBds() collection and onDetachedFromWindow removes it again, so each registration is paired
 * with an attachment.
 */
package app.ui;

import android.app.Dialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import com.lordalix.hinotes.R;

public class ProgressDialog extends Dialog {
    /**
     * width and height are recorded only while one of them is still 0, so the first size set
     * sticks: after setSizePx(600, 400), a later setSizePx(800, 500) resizes the window but leaves
     * 600 and 400 stored.
     */
    public float width;
    public float height;
    public final BaseActivity activity;

    public ProgressDialog(BaseActivity baseActivity) {
        super(baseActivity);
        this.getWindow().setBackgroundDrawableResource(17170445);
        this.activity = baseActivity;
    }

    public final View getDecorView2() {
        return this.getWindow().getDecorView();
    }

    public void dismissProgress() {
        this.dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        if (this.activity != null) {
            this.activity.getBds().remove(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        TabletHelper.handleMenuAction(keyCode, this);
        LogUtil.log("keyCode", "" + keyCode);
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Each axis is checked on its own: on a screen 1080 wide, a stored width of 1200 becomes -1
     * while a height within the screen is kept.
     */
    @Override
    public void show() {
        // Sizes beyond the allowed maximum fall back to match_parent
        if (this.width > Checks.screenWidth && this.height > Checks.screenHeight) {
            this.setSizePx(-1, -1);
        } else if (this.width > Checks.screenWidth) {
            this.setSizePx(-1, (int) this.height);
        } else if (this.height > Checks.screenHeight) {
            this.setSizePx((int) this.width, -1);
        } else {
            this.setSizePx((int) this.width, (int) this.height);
        }
        if (this.activity != null) {
            this.activity.getBds().add(this);
        }
        super.show();
    }

    public void showProgress() {
        this.show();
    }

    public final void setSizePx(int layoutWidth, int layoutHeight) {
        if (this.height == 0.0f || this.width == 0.0f) {
            this.width = layoutWidth;
            this.height = layoutHeight;
        }
        this.getWindow().setLayout(layoutWidth, layoutHeight);
    }

    public final void applyBottomStyle() {
        this.getWindow().setGravity(Gravity.BOTTOM);
        this.getWindow().setWindowAnimations(R.style.ProgressDialogAnim);
    }

    public final void setSizeDp(float sizeWidth, float sizeHeight) {
        // Values are truncated to whole dp before conversion, so 120.9 becomes 120.
        sizeWidth = DensityUtil.dpToPx((int) sizeWidth);
        sizeHeight = DensityUtil.dpToPx((int) sizeHeight);
        if (this.height == 0.0f || this.width == 0.0f) {
            this.width = sizeWidth;
            this.height = sizeHeight;
        }
        this.getWindow().setLayout((int) sizeWidth, (int) sizeHeight);
    }
}
