/*
 * Shows a small popup with two buttons and reports taps to one OnItemClickListener: position 0 for
 * the copy button and 1 for the ed button, with null for the other two arguments. show positions
 * the popup relative to a root view.
 */
package com.lordalix.hinotes.dialog;

import android.view.View;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.widget.itf.OnItemClickListener;

public class PictureEditMenu extends BasePopupWindow {
    private OnItemClickListener onItemClickListener;

    public PictureEditMenu(BaseActivity activity) {
        super(activity);
        setContentView(R.layout.popup_picture_edit);
        setScreenBaseOnMM(120, 42);

        getContentView().findViewById(R.id.copy_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(0, null, null);
                }
            }
        });
        getContentView().findViewById(R.id.ed_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(1, null, null);
                }
            }
        });
    }

    /**
     * showAsDropDown measures offsets from the anchor's bottom-left corner. Subtracting the root
     * height and the popup height puts the popup's bottom edge y pixels below the root's top. The
     * x term puts the popup's center x pixels right of the root's center; for example, a 400-wide
     * root, a 120-wide popup and x 0 give offset 0 - (60 - 200) = 140.
     */
    public void show(View root, float x, float y) {
        int targetX = (int) x - (getWidth() / 2 - root.getWidth() / 2);
        int targetY = (int) y - (root.getHeight() + getHeight());
        showAsDropDown(root, targetX, targetY);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
