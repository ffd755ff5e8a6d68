/*
 * Draws a horizontal slider whose thumb snaps to five stops (0, 25, 50, 75 and 100) and reports
 * the chosen value through OnProgressListener. On ACTION_DOWN the view decides whether the press
 * landed on the thumb, and only then does ACTION_MOVE drag it. onDraw turns the stored progress
 * back into the thumb position, so progress is the value that carries over between frames.
 * setProgress sets the value from code and waits until the view is laid out before it moves the
 * thumb and calls the listener. Padding and thumb size are read at touch and draw time, so
 * changing them shows only on the next redraw.
 */
package com.lordalix.hinotes.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lordalix.hinotes.util.DimeUtil;

public class PressProgressView extends View {
    /**
     * Thumb diameter in pixels. Half of it is both the hit radius and the inset of each track end.
     */
    float pressButtonWidth;
    /**
     * Thumb centre x in pixels. onDraw recomputes it from progress, and ACTION_DOWN hit-tests
     * against the value left by the last draw or move.
     */
    float progressX = -1;
    float padding;
    private final int TOUCH_ON = 1;
    private final int TOUCH_OUT = 2;
    /**
     * Starts at 0, which matches neither constant, so ACTION_MOVE does nothing until an
     * ACTION_DOWN has set it.
     */
    private int status;
    /**
     * Percentage from 0 to 100. Touch input always leaves a multiple of 25, but setProgress stores
     * any int as given.
     */
    private int progress;
    private OnProgressListener onProgressListener;

    public PressProgressView(Context context) {
        super(context);
        initView();
    }

    public PressProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PressProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        pressButtonWidth = DimeUtil.getDpSize(getContext(), 20);
        padding = DimeUtil.getDpSize(getContext(), 2);
        progressX = padding + pressButtonWidth / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Euclidean distance from the touch to the thumb centre, which sits at mid-height.
                // A press inside the thumb radius starts a drag; any other press is ignored until
                // the next down.
                double circle = Math.sqrt(Math.pow(Math.abs(event.getX() - progressX), 2) + Math.pow(Math.abs(event.getY() - getHeight() / 2), 2));
                if (circle < pressButtonWidth / 2) {
                    status = TOUCH_ON;
                } else {
                    status = TOUCH_OUT;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (status == TOUCH_ON) {
                    // Both track ends are inset by padding plus half the thumb, so the thumb never
                    // crosses the view edge.
                    float leftX = padding + pressButtonWidth / 2;
                    float rightX = getWidth() - padding - pressButtonWidth / 2;
                    if (event.getX() < leftX) {
                        progressX = leftX;
                        progress = 0;
                        if (onProgressListener != null) {
                            onProgressListener.onProgress(0f);
                        }
                    } else if (event.getX() > rightX) {
                        progressX = rightX;
                        progress = 100;
                        if (onProgressListener != null) {
                            onProgressListener.onProgress(100f);
                        }
                    } else {
                        float length = (rightX - leftX);
                        // Maps x to a fraction of the track and rounds to the nearest quarter.
                        // Example with leftX 12 and rightX 288 (length 276): x 100 gives
                        // 88/276*100 = 31.9, and 31.9/25 = 1.28, which rounds to 1. So progressX =
                        // 69*1+12 = 81 and progress becomes 25.
                        progress = Math.round((((event.getX() - leftX) / length) * 100) / 25f);
                        progressX = (length / 4) * progress + leftX;
                        progress = progress * 25;
                        if (onProgressListener != null) {
                            // The listener fires on every move event, even when the snapped value
                            // has not changed.
                            onProgressListener.onProgress(progress);
                        }
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                status = TOUCH_OUT;
                invalidate();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Five vertical ticks, 7 dp tall and centred vertically, sit at the 0, 25, 50, 75 and 100
        // positions. Each tick takes the filled color once progress reaches it and the unfilled
        // color otherwise.
        float lineHeight = DimeUtil.getDpSize(getContext(), 7);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#03A6FF"));
        paint.setStrokeWidth(DimeUtil.getDpSize(getContext(), 2));
        paint.setStrokeCap(Paint.Cap.ROUND);
        float leftX = padding + pressButtonWidth / 2;
        float rightX = getWidth() - padding - pressButtonWidth / 2;
        progressX = (progress / 100f) * (rightX - leftX) + leftX;
        float lineHeight1 = (getHeight() - lineHeight) / 2;
        float lineHeight2 = getHeight() - (getHeight() - lineHeight) / 2;
        if (progress >= 0) {
            paint.setColor(Color.parseColor("#3783F5"));
        } else {
            paint.setColor(Color.parseColor("#CBCBCB"));
        }
        canvas.drawLine(leftX, lineHeight1, leftX, lineHeight2, paint);
        if (progress >= 100) {
            paint.setColor(Color.parseColor("#3783F5"));
        } else {
            paint.setColor(Color.parseColor("#CBCBCB"));
        }
        canvas.drawLine(rightX, lineHeight1, rightX, lineHeight2, paint);
        if (progress >= 50) {
            paint.setColor(Color.parseColor("#3783F5"));
        } else {
            paint.setColor(Color.parseColor("#CBCBCB"));
        }
        float centerX = (leftX + rightX) / 2;
        canvas.drawLine(centerX, lineHeight1, centerX, lineHeight2, paint);
        if (progress >= 25) {
            paint.setColor(Color.parseColor("#3783F5"));
        } else {
            paint.setColor(Color.parseColor("#CBCBCB"));
        }
        float leftCenterX = (leftX + centerX) / 2;
        canvas.drawLine(leftCenterX, lineHeight1, leftCenterX, lineHeight2, paint);
        if (progress >= 75) {
            paint.setColor(Color.parseColor("#3783F5"));
        } else {
            paint.setColor(Color.parseColor("#CBCBCB"));
        }
        float rightCenterX = (rightX + centerX) / 2;
        canvas.drawLine(rightCenterX, lineHeight1, rightCenterX, lineHeight2, paint);
        paint.setColor(Color.parseColor("#3783F5"));
        // The track is split at the thumb: it is filled from the left end to the thumb and
        // unfilled from the thumb to the right end.
        canvas.drawLine(leftX, getHeight() / 2, progressX, getHeight() / 2, paint);
        paint.setColor(Color.parseColor("#CBCBCB"));
        canvas.drawLine(progressX, getHeight() / 2, rightX, getHeight() / 2, paint);
        paint.setColor(Color.WHITE);
        // A wider shadow marks the thumb while it is being dragged. ACTION_UP resets the status
        // and redraws, which brings back the smaller shadow.
        if (status == TOUCH_ON) {
            paint.setShadowLayer(7, 0, 0, Color.parseColor("#55272727"));
        } else {
            paint.setShadowLayer(4, 0, 0, Color.parseColor("#55272727"));
        }
        canvas.drawCircle(progressX, getHeight() / 2, pressButtonWidth / 2, paint);
        paint.setColor(Color.parseColor("#3782F3"));
        // A small inner dot is drawn over the white thumb at the same centre.
        canvas.drawCircle(progressX, getHeight() / 2, DimeUtil.getDpSize(getContext(), 3), paint);
    }

    public void setPressButtonWidth(float pressButtonWidth) {
        this.pressButtonWidth = pressButtonWidth;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    private void initProgressX() {

    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // getWidth() is 0 before layout, so the position update runs in a posted task. The
        // listener is called from that task, not from setProgress itself.
        post(new Runnable() {
            @Override
            public void run() {
                float leftX = padding + pressButtonWidth / 2;
                float rightX = getWidth() - padding - pressButtonWidth / 2;
                progressX = (progress / 100f) * (rightX - leftX) + leftX;
                invalidate();
                if (onProgressListener != null) {
                    onProgressListener.onProgress(progress);
                }
            }
        });
    }

    /**
     * Receives the percentage. Drags clamped at either end send 0 or 100, snapped drags send
     * multiples of 25, and setProgress sends the value it was given.
     */
    public interface OnProgressListener {
        void onProgress(float progress);
    }
}
