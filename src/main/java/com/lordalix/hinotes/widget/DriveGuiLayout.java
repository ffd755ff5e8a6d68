/*
 * Full-screen guide overlay that inflates its own layout, stops taps from reaching whatever lies
 * beneath it, and removes itself when its OK text is tapped. MainGuiLayout creates one, hands it
 * the activity through setActivity, and adds it to its own former parent.
 */
package com.lordalix.hinotes.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordalix.hinotes.R;
import app.ui.BaseActivity;

public class DriveGuiLayout extends FrameLayout {

    BaseActivity activity;

    public DriveGuiLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    public DriveGuiLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DriveGuiLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        // Passing true attaches the inflated tree as this view's child, so the findViewById call
        // below can find ok_text.
        LayoutInflater.from(getContext()).inflate(R.layout.view_drive_gui, this, true);

        // Swallow clicks so they don't reach the views underneath the overlay
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        findViewById(R.id.ok_text).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
    }

    /**
     * Removes the overlay from its parent and resets the activity's status colour. When the
     * overlay is already detached it does nothing, so a second call is harmless. activity is used
     * without a null check, so setActivity must run before close can be reached.
     */
    public void close() {
        ViewGroup viewGroup = (ViewGroup) getParent();
        if (viewGroup != null){
            viewGroup.removeView(this);
            activity.setStatusColor(Color.WHITE,true);
        }
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }
}
