/*
 * Guide overlay for the note screen. It inflates its layout and blocks clicks to the views beneath
 * it. On OK it removes itself and stores false under SPKey.IS_SHOW_NOTE_GUI. remeasure positions
 * its tip next to a target view, and should run after that view is laid out so that its position
 * and size are real.
 */
package com.lordalix.hinotes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

public class NoteGuiLayout extends LinearLayout {

    LinearLayout mTipLayout;

    public NoteGuiLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    public NoteGuiLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NoteGuiLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_note_gui,this,true);

        mTipLayout = findViewById(R.id.tip_layout);
        findViewById(R.id.ok_text).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is written only when the overlay is actually attached, so a tap on a
                // detached view changes nothing.
                if (getParent() != null){
                    ((ViewGroup)getParent()).removeView(NoteGuiLayout.this);
                    SPUtil.putBoolean(SPKey.IS_SHOW_NOTE_GUI,false);
                }
            }
        });

        // Swallow clicks so they don't reach the views underneath the overlay
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    // Places the tip so its right edge lines up with the given view
    public void remeasure(View view){
        int[] locations = new int[2];
        view.getLocationOnScreen(locations);
        LayoutParams layoutParams = (LayoutParams)mTipLayout.getLayoutParams();
        // The offset is 403dp when MyApplication.isPad() is true and 261dp otherwise. Example: a
        // view at screen x 900 with width 100 and a 522px offset gives a leftMargin of 478.
        int left = DimeUtil.getDpSize(MyApplication.isPad() ? 403 : 261);
        // The vertical position comes from getTop, which is relative to the view's own parent,
        // while the horizontal position uses screen coordinates.
        layoutParams.topMargin = view.getTop() ;
        layoutParams.leftMargin = locations[0] + view.getWidth() - left;
        mTipLayout.setLayoutParams(layoutParams);
    }

}
