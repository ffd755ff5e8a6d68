/*
 * Base for the app's popups: it registers each popup in the activity's getBps() collection when
 * shown and passes key-down events from its content view to the hot-key handler. When the activity
 * is known and finishing, every show method returns without showing. Otherwise it registers the
 * popup, attaches the key listener and then calls PopupWindow's own show. The flagged constructor
 * also removes the popup from the collection on dismiss.
 */
package com.lordalix.hinotes.dialog;

import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.hotkey.LordalixHotKeyUtil;

public class BasePopupWindow extends PopupWindow {
    BaseActivity activity;

    public BasePopupWindow(BaseActivity activity) {
        super(activity);
        // If the activity is already finishing, the popup stays unconfigured with a null activity;
        // the show methods then skip registration but still show it.
        if (activity.isFinishing()) {
            return;
        }
        this.activity = activity;
        setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(false);
        this.setFocusable(true);
    }

    public BasePopupWindow(BaseActivity activity, boolean flag) {
        super(activity);
        if (activity.isFinishing()) {
            return;
        }
        this.activity = activity;
        setBackgroundDrawable(new BitmapDrawable());
        // When flag is false, PopupWindow keeps its default focus and outside-touch settings.
        if (flag) {
            this.setOutsideTouchable(false);
            this.setFocusable(true);
        }

        // Only this constructor takes the popup out of getBps() on dismiss, and it does not do so
        // while the activity is finishing.
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                if (activity != null) {
                    if (activity.isFinishing()) {
                        return;
                    }
                    activity.getBps().remove(BasePopupWindow.this);
                }
            }
        });
    }

    public void setContentView(int layoutResID) {
        // Inflated with no parent, so the popup's size comes from setWidth and setHeight rather
        // than from the layout root.
        setContentView(LayoutInflater.from(activity).inflate(layoutResID, null, false));
    }

    public void setScreenBaseOnMM(float mw, float mh) {
        // Values are truncated to int, converted with DimeUtil.getDpSize, then truncated again for
        // setWidth and setHeight.
        float sw = DimeUtil.getDpSize(activity, (int) mw);
        float sh = DimeUtil.getDpSize(activity, (int) mh);
        this.setWidth((int) sw);
        this.setHeight((int) sh);
    }

    public void setScreen(float sw, float sh) {
        this.setWidth((int) sw);
        this.setHeight((int) sh);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (activity != null) {
            if (activity.isFinishing()) {
                return;
            }
            activity.getBps().add(this);
        }
        initKeyListener();
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (activity != null) {
            if (activity.isFinishing()) {
                return;
            }
            activity.getBps().add(this);
        }
        initKeyListener();
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (activity != null) {
            if (activity.isFinishing()) {
                return;
            }
            activity.getBps().add(this);
        }
        initKeyListener();
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (activity != null) {
            if (activity.isFinishing()) {
                return;
            }
            activity.getBps().add(this);
        }
        initKeyListener();

        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    /**
     * Runs on each show and needs the content view already set; with no content view, no listener
     * is attached.
     */
    public void initKeyListener() {
        if (getContentView() != null) {
            getContentView().setFocusableInTouchMode(false);
            getContentView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only ACTION_DOWN reaches the handler, so each press counts once; returning
                    // false lets the popup handle the key as usual.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        LordalixHotKeyUtil.onKeyDow(BasePopupWindow.this, keyCode);
                    }
                    return false;
                }
            });
        }
    }
}
