/*
 * Shows a menu dialog of four buttons and reports each tap to one listener as an index from 0 to
 * 3, by button id share_btn, ocr_btn, video_btn and select_page_bg_btn, always passing null for
 * both extra arguments. The constructor inflates the layout, wires the buttons and then sizes the
 * window. Pads get a fixed size and a rounded gray background; other devices get a 428dp-tall
 * window with a bottom slide-out style. Dragging the top slide layout closes the dialog.
 */
package com.lordalix.hinotes.dialog;

import android.view.View;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.widget.SlideTopLayout;
import com.lordalix.hinotes.widget.itf.OnItemClickListener;

public class NoteMoreDialog extends BaseDialog {
    SlideTopLayout mSlideTopLayout;
    OnItemClickListener onItemClickListener;

    public NoteMoreDialog(BaseActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_note_more);
        // initView has to run before the size branch, because the pad branch calls
        // mSlideTopLayout, which only initView assigns; in the other order that call would throw a
        // NullPointerException.
        initView();
        if (BaseActivity.isPad()) {
            setScreenBaseOnMM(523.0f, 701.0f);
            mSlideTopLayout.setBackgroundResource(R.drawable.bg_gray_radius_i);
        } else {
            setScreen(-1, DimeUtil.getDpSize(this.activity, 428));
            setBottomOutStyle();
        }
    }

    private void initView() {
        findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are silently ignored; the same null check
                // guards every button.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(0, null, null);
                }
            }
        });
        findViewById(R.id.ocr_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(1, null, null);
                }
            }
        });
        mSlideTopLayout = (SlideTopLayout) findViewById(R.id.slide_layout);
        // A dismiss from the slide layout goes through the dialog's own dismiss, so the window
        // closes exactly as it would by any other route.
        mSlideTopLayout.setOnDismissListener(new SlideTopLayout.OnDismissListener() {
            @Override
            public void onDismiss() {
                NoteMoreDialog.this.dismiss();
            }
        });
        findViewById(R.id.video_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(2, null, null);
                }
            }
        });
        findViewById(R.id.select_page_bg_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(3, null, null);
                }
            }
        });
    }

    /**
     * The handlers read this field at tap time, so the listener can be swapped or cleared at any
     * point after construction.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
