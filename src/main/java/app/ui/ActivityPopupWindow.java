/*
 * Wraps PopupWindow so each popup is tied to a BaseActivity that may already be closing. The
 * constructors record the activity only if it is not finishing, and that field then decides
 * whether content can be inflated and whether showing registers the popup with the activity's
 * getBps() collection. Each show override refuses to show on a finishing activity, registers the
 * popup, attaches the key listener to the content view, then hands off to the platform. Content
 * must be set before showing, or no key listener is attached.
 */
package app.ui;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

public class ActivityPopupWindow extends PopupWindow {
    /**
     * Stays null when construction saw a finishing activity; setContentLayout then does nothing.
     */
    public BaseActivity activity;

    /**
     * Inflates with a null root and attachToRoot false, so the layout's own root view becomes the
     * popup content.
     */
    public final void setContentLayout(int i) {
        if (this.activity == null) {
            return;
        }
        setContentView(LayoutInflater.from(this.activity).inflate(i, null, false));
    }

    /**
     * Both values are cast to int before conversion, so 48.9f is treated as 48 dp.
     */
    public final void setSizeDp(float f, float f2) {
        setWidth(DensityUtil.dpToPx((int) f));
        setHeight(DensityUtil.dpToPx((int) f2));
    }

    public final void setSizePx(float f, float f2) {
        setWidth((int) f);
        setHeight((int) f2);
    }

    /**
     * Returns right after super when the activity is finishing, leaving activity null and the
     * platform defaults in place.
     */
    public ActivityPopupWindow(BaseActivity baseActivity) {
        super(baseActivity);
        if (baseActivity.isFinishing()) {
            return;
        }
        this.activity = baseActivity;
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(false);
        setFocusable(true);
    }

    /**
     * The focus settings apply only when z is true; the dismiss listener is set whenever the
     * activity is not finishing.
     */
    public ActivityPopupWindow(BaseActivity baseActivity, boolean z) {
        super(baseActivity);
        if (baseActivity.isFinishing()) {
            return;
        }
        this.activity = baseActivity;
        setBackgroundDrawable(new BitmapDrawable());
        if (z) {
            setOutsideTouchable(false);
            setFocusable(true);
        }
        setOnDismissListener(new CloseHandler(this, 1));
    }

    /**
     * Does nothing if content has not been set yet; every show call runs it again before showing.
     */
    public final void initKeyListener() {
        if (getContentView() != null) {
            getContentView().setFocusableInTouchMode(false);
            getContentView().setOnKeyListener(new SearchKeyListener(this, 3));
        }
    }

    /**
     * With a null activity the popup still shows, just without being added to getBps().
     */
    @Override // android.widget.PopupWindow
    public final void showAsDropDown(View view) {
        BaseActivity baseActivity = this.activity;
        if (baseActivity != null) {
            if (baseActivity.isFinishing()) {
                return;
            }
            baseActivity.getBps().add(this);
        }
        initKeyListener();
        super.showAsDropDown(view);
    }

    @Override // android.widget.PopupWindow
    public final void showAsDropDown(View view, int i, int i2) {
        BaseActivity baseActivity = this.activity;
        if (baseActivity != null) {
            if (baseActivity.isFinishing()) {
                return;
            }
            baseActivity.getBps().add(this);
        }
        initKeyListener();
        super.showAsDropDown(view, i, i2);
    }

    @Override // android.widget.PopupWindow
    public final void showAsDropDown(View view, int i, int i2, int i3) {
        BaseActivity baseActivity = this.activity;
        if (baseActivity != null) {
            if (baseActivity.isFinishing()) {
                return;
            }
            baseActivity.getBps().add(this);
        }
        initKeyListener();
        super.showAsDropDown(view, i, i2, i3);
    }

    @Override // android.widget.PopupWindow
    public final void showAtLocation(View view, int i, int i2, int i3) {
        BaseActivity baseActivity = this.activity;
        if (baseActivity != null) {
            if (baseActivity.isFinishing()) {
                return;
            }
            baseActivity.getBps().add(this);
        }
        initKeyListener();
        super.showAtLocation(view, i, i2, i3);
    }
}
