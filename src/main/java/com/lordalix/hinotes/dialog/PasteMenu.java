/*
 * Shows a popup with a paste button, dropped below an anchor and centred on a given x offset;
 * callers fetch the button through getPasteBtn to attach their own handling.
 */
package com.lordalix.hinotes.dialog;

import android.view.View;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;

/**
 * 粘贴菜单
 */
public class PasteMenu extends BasePopupWindow {
    public PasteMenu(BaseActivity activity) {
        super(activity);
        // A null or finishing activity returns before any content view is set, which is why
        // getPasteBtn checks for it.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        setContentView(R.layout.popup_paste);
        setScreenBaseOnMM(60.0F, 42.0F);
    }

    public View getPasteBtn() {
        if (getContentView() == null) {
            return null;
        }
        return getContentView().findViewById(R.id.paste_btn);
    }

    public void show(View anchor, int x, int y) {
        // Subtracting half the popup width centres it on x, e.g. x = 300 with width 200 gives an
        // offset of 200.
        showAsDropDown(anchor, x - getWidth() / 2, y);
    }
}
