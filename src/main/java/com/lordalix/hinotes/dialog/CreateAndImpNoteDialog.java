/*
 * Popup menu that is anchored beside a view and dims the host activity window while open. Each
 * button calls the single listener with a fixed position and null payloads: create_note_btn passes
 * 0, imp_note_btn passes 1 and create_dir_btn passes 2. show(View) sets the window alpha to 0.5,
 * and the dismiss listener restores it to 1.
 */
package com.lordalix.hinotes.dialog;

import android.view.View;
import android.view.WindowManager;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.widget.itf.OnItemClickListener;

public class CreateAndImpNoteDialog extends BasePopupWindow {

    OnItemClickListener onItemClickListener;

    public CreateAndImpNoteDialog(final BaseActivity activity) {
        super(activity);

        setContentView(R.layout.popup_create_and_imp_note);
        setScreenBaseOnMM(180, 195);
        // Restoring full alpha here undoes the dimming from show(), whichever way the popup is
        // closed.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setBgAlpha(1f);
            }
        });

        getContentView().findViewById(R.id.create_note_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps do nothing, and none of the buttons closes the popup
                // itself.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(0, null, null);
            }
        });
        getContentView().findViewById(R.id.imp_note_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(1, null, null);
            }
        });
        getContentView().findViewById(R.id.create_dir_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(2, null, null);
            }
        });
    }

    public void show(View view) {
        // The x offset shifts the popup left by its width minus 28 dp, so its right edge lands 28
        // dp past the anchor's left edge. For example, a 300 px popup at density 3 gives 300 − 84
        // = 216, so the offset is −216 px.
        showAsDropDown(view, -getWidth() + DimeUtil.getDpSize(28), 0);
        setBgAlpha(0.5f);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Changes the alpha of the whole activity window rather than adding a scrim. FLAG_DIM_BEHIND
     * is added on every call and is never cleared here.
     */
    public void setBgAlpha(float alpha){
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(layoutParams);
    }
}
