/*
 * Draws a seek bar over the total duration of a list of RecordBeen segments, with a tick at each
 * boundary between segments, and reports seeks through OnProgressListener. Progress is a long in
 * the same units as getDuration(). maxProgress is the sum computed by setRecordData or a value
 * given to setMaxProgress. A drag calls start tracking on down, onProgress(value, true) on each
 * move, and stop tracking on up or cancel. setCurrentProgress is the path for code and reports
 * with false, but only while changeProgressEnable is on. onDraw derives every x position from
 * currentProgress / maxProgress, so no pixel position is stored.
 */
package com.lordalix.hinotes.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lordalix.hinotes.been.RecordBeen;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.widget.itf.OnProgressListener;

import java.util.List;

public class RecordProgressView extends View {
    private float barWidth;
    /**
     * Starts at 1 so that the ratio in onDraw has a non-zero divisor before any data arrives.
     */
    private long maxProgress = 1;
    private long currentProgress = 0;
    /**
     * True from down until up or cancel. It gates dragging, draws the halo behind the thumb, and
     * makes up or cancel report stop tracking.
     */
    private boolean isPress = false;
    private OnProgressListener onProgressListener;
    private boolean changeProgressEnable = true;
    List<RecordBeen> recordData;

    public RecordProgressView(Context context) {
        super(context);
        initView();
    }

    public RecordProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RecordProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        barWidth = DimeUtil.getDpSize(getContext(), 19);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getWidth();
                isPress = true;
                if (onProgressListener != null) {
                    onProgressListener.onStartTrackingTouch();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isPress) {
                    // The track spans the width minus the thumb width and 14 px, and starts half a
                    // thumb plus 7 px from the left. onDraw uses the same numbers, so touch and
                    // drawing agree. Example: width 500 and barWidth 38 px give a track width of
                    // 448 and a start of 26. x 250 then gives 224/448 = 0.5, so with maxProgress
                    // 60000, currentProgress becomes 30000.
                    float progressWidth = getWidth() - barWidth - 14;
                    float startX = barWidth / 2 + 7;
                    float progress = (event.getX() - startX) / progressWidth;
                    // The cast truncates toward zero, and the value is then clamped to the range 0
                    // to maxProgress.
                    currentProgress = (long) (maxProgress * progress);
                    if (currentProgress < 0) {
                        currentProgress = 0;
                    }
                    if (currentProgress > maxProgress) {
                        currentProgress = maxProgress;
                    }
                    if (onProgressListener != null) {
                        // true marks the value as coming from the user's drag.
                        onProgressListener.onProgress(currentProgress, true);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (onProgressListener != null) {
                    if (isPress) {
                        onProgressListener.onStopTrackingTouch();
                    }
                }
                isPress = false;
                invalidate();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#3783F5"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(DimeUtil.getDpSize(getContext(), 4));
        float progressWidth = getWidth() - barWidth - 14;
        float startX = barWidth / 2 + 7;
        // Capped at 1 so that a currentProgress set above the maximum from code still keeps the
        // thumb on the track.
        double current = ((double) currentProgress) / maxProgress;
        if (current > 1) {
            current = 1;
        }
        float pointX = (float) (startX + progressWidth * current);
        canvas.drawLine(startX, getHeight() / 2, pointX, getHeight() / 2, paint);
        paint.setColor(Color.parseColor("#E9E9EB"));
        canvas.drawLine(pointX, getHeight() / 2, progressWidth + startX, getHeight() / 2, paint);
        if (recordData != null) {
            // progress accumulates segment durations, so each tick lands at the end of a segment.
            // The last segment is skipped because its end is the end of the track. Example:
            // durations 10, 20 and 30 (total 60) put ticks at 1/6 and 1/2 of the track.
            long progress = 0;
            for (int i = 0; i < recordData.size(); i++) {
                if (i == recordData.size() - 1) {
                    break;
                }
                RecordBeen recordBeen = recordData.get(i);
                Paint paintLine = new Paint();
                paintLine.setStyle(Paint.Style.STROKE);
                paintLine.setStrokeCap(Paint.Cap.ROUND);
                paintLine.setAntiAlias(true);
                paintLine.setStrokeWidth(DimeUtil.getDpSize(getContext(), 1));
                paintLine.setColor(Color.parseColor("#3783F5"));
                progress += recordBeen.getDuration();
                double current1 = ((double) progress) / maxProgress;
                float pointX1 = (float) (startX + progressWidth * current1);
                canvas.drawLine(pointX1, getHeight() / 2 - DimeUtil.getDpSize(getContext(), 2), pointX1, getHeight() / 2 + DimeUtil.getDpSize(getContext(), 2), paintLine);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        // The white shadowed circle appears only during a drag; the small dot is always drawn.
        if (isPress) {
            Paint paintBg = new Paint();
            paintBg.setAntiAlias(true);
            paintBg.setColor(Color.WHITE);
            paintBg.setShadowLayer(7, 0, 0, Color.parseColor("#55272727"));
            canvas.drawCircle(pointX, getHeight() / 2, DimeUtil.getDpSize(getContext(), 10), paintBg);
        }
        paint.setColor(Color.parseColor("#3783F5"));
        canvas.drawCircle(pointX, getHeight() / 2, DimeUtil.getDpSize(getContext(), 4), paint);
    }

    /**
     * maxProgress becomes the sum of all durations. A zero total, including the total of an empty
     * list, is replaced by 1 so that the division in onDraw stays defined.
     */
    public void setRecordData(List<RecordBeen> recordData) {
        this.recordData = recordData;
        maxProgress = 0;
        for (RecordBeen recordBeen : recordData) {
            maxProgress += recordBeen.getDuration();
        }
        if (maxProgress == 0) {
            maxProgress = 1;
        }
        invalidate();
    }

    /**
     * Overwrites the maximum without redrawing. The next setRecordData call replaces it again.
     */
    public void setMaxProgress(long maxProgress) {
        this.maxProgress = maxProgress;
    }

    /**
     * The value is stored and the redraw is posted even when notification is off;
     * changeProgressEnable suppresses only the callback. postInvalidate lets this call come from a
     * non-UI thread, but the listener then runs on the caller's thread.
     */
    public void setCurrentProgress(long currentProgress) {
        this.currentProgress = currentProgress;
        postInvalidate();
        if (!changeProgressEnable) {
            return;
        }
        if (onProgressListener != null) {
            // false marks the value as set from code rather than by touch.
            onProgressListener.onProgress(currentProgress, false);
        }
    }

    public long getCurrentProgress() {
        return currentProgress;
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }


    public boolean isChangeProgressEnable() {
        return changeProgressEnable;
    }

    public void setChangeProgressEnable(boolean changeProgressEnable) {
        this.changeProgressEnable = changeProgressEnable;
    }

    public long getMaxProgress() {
        return maxProgress;
    }
}
