/*
 * Card that shows a task's progress as a ring with a percentage label and an optional task name.
 * Callers push values through setProgress and setTask, and call recovery to return the card to
 * zero before a new task. Tapping the ring shows or hides the name.
 */
package com.lordalix.hinotes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.util.DimeUtil;

public class DriveProgressView extends CardView {

    RingProgressBar mProgressBar;
    TextView mProgressText;
    TextView mTaskText;

    public DriveProgressView(@NonNull Context context) {
        super(context);
        initView();
    }

    public DriveProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DriveProgressView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The corner radius is converted from dp, but setCardElevation takes raw pixels, so the 5
        // is not scaled for density.
        setRadius(DimeUtil.getDpSize(20));
        setCardElevation(5);
        LayoutInflater.from(getContext()).inflate(R.layout.view_drive_progress, this, true);
        mProgressBar = findViewById(R.id.progress_bar);
        mProgressText = findViewById(R.id.progress_text);
        mTaskText = findViewById(R.id.task_name_text);

        // Tapping the ring toggles the task name
        mProgressBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mTaskText.getVisibility() == VISIBLE) {
                    mTaskText.setVisibility(GONE);
                } else {
                    mTaskText.setVisibility(VISIBLE);
                }
            }
        });
        // Runs last because it needs all three child views found above, so the card starts at 0%
        // with no task name.
        recovery();

    }

    /**
     * Resets both the current and the target progress, so nothing from a previous task remains on
     * the ring.
     */
    public void recovery() {
        mProgressBar.setProgress(0);
        mProgressBar.setTargetProgress(0);
        mProgressText.setText("0%");
        mTaskText.setText("");
    }

    /**
     * Updates the target progress and the label together: 42 gives "42%". The value is passed
     * through without a range check, so 150 would read "150%".
     */
    public void setProgress(int progress) {
        mProgressBar.setTargetProgress(progress);
        mProgressText.setText(progress + "%");
        mProgressBar.invalidate();
    }

    public void setTask(String taskString) {
        mTaskText.setText(taskString);
    }
}
