/*
 * Builds a small popup with cut, copy and delete buttons, all routed to this class's onClick.
 * onClick turns the tapped button into index 0, 1 or 2 for the MultiRoleDispatcher held in
 * callback.
 */
package app.ui;

import android.view.View;

/**
 * Cut / copy / delete bar shown over a text box, with a pointer (menuContent) that the caller
 * moves under the touch point. Taps report 0 = cut, 1 = copy, 2 = delete to the callback.
 */
public class TextEditMenu extends ActivityPopupWindow implements View.OnClickListener {
    /** The triangle pointer under the bar; its left margin is set by the caller before showing. */
    public final View menuContent;
    /**
     * Set by the owner before the menu is used; onItemClick receives only the index, with null for
     * both other arguments.
     */
    public MultiRoleDispatcher callback;

    public TextEditMenu(BaseActivity activity) {
        super(activity);
        setContentLayout(R.layout.popup_text_edit);
        // -2 is WRAP_CONTENT: the width follows the buttons.
        setSizePx(-2f, DensityUtil.dpToPx(42));
        // Looked up once and kept, so the caller can reposition the pointer on each show without
        // searching the layout again.
        this.menuContent = getContentView().findViewById(R.id.triangle_btn);
        getContentView().findViewById(R.id.cut_btn).setOnClickListener(this);
        getContentView().findViewById(R.id.copy_btn).setOnClickListener(this);
        getContentView().findViewById(R.id.del_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored when no callback is set.
        if (this.callback == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.cut_btn) {
            this.callback.onItemClick(0, null, null);
        } else if (id == R.id.copy_btn) {
            this.callback.onItemClick(1, null, null);
        } else if (id == R.id.del_btn) {
            this.callback.onItemClick(2, null, null);
        }
    }
}
