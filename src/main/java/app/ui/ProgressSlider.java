/*
 * Draws a horizontal slider with a track, five tick marks and a round thumb, and lets the user
 * drag the thumb to snapped values of 0, 25, 50, 75 or 100. onTouchEvent starts a drag only when
 * the press lands on the thumb, then updates progress, notifies the listener and invalidates.
 * onDraw recomputes the thumb position from progress and colours the ticks and track from it. Both
 * methods derive the track ends from pressButtonWidth and padding, which initSize fills with
 * defaults.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ProgressSlider extends View {
    /**
     * Thumb centre x in pixels; overwritten by initSize in each constructor and recomputed from
     * progress on every draw.
     */
    float progressX = -1;
    float pressButtonWidth;
    private int progress;
    private ProgressListener5 onProgressListener;
    /**
     * Holds TOUCH_ON while a drag that started on the thumb is active, TOUCH_OUT otherwise; its
     * initial 0 is treated like TOUCH_OUT.
     */
    private int status;
    float padding;
    private final int TOUCH_ON = 1;
    private final int TOUCH_OUT = 2;

    public ProgressSlider(Context context) {
        super(context);
        initSize();
    }

    public static ProgressListener5 getProgressListener(ProgressSlider progressSlider) {
        return progressSlider.onProgressListener;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float progressLineHeight = DensityUtil.dpToPx(7);
        // The track is inset by half the thumb plus padding on each side, so the thumb circle
        // stays inside the view at 0 and 100.
        float progressStartX = pressButtonWidth / 2 + padding;
        float progressEndX = getWidth() - pressButtonWidth / 2 - padding;
        Paint progressLinePaint = MiscUtils.createAntiAliasPaint(true);
        progressLinePaint.setColor(Color.parseColor("#03A6FF"));
        progressLinePaint.setStrokeWidth(DensityUtil.dpToPx(2));
        progressLinePaint.setStrokeCap(Paint.Cap.ROUND);
        progressX = MiscUtils.scaleOffset(progressEndX, progressStartX, progress / 100f, progressStartX);

        //<editor-fold desc="刻度">
        float scaleLineStartY = (getHeight() - progressLineHeight) / 2;
        // Ticks are progressLineHeight tall and centred vertically, e.g. a 40 px view with 14 px
        // ticks draws them from y 13 to 27.
        float scaleLineEndY = getHeight() - (getHeight() - progressLineHeight) / 2;
        //最左边
        if (progress >= 0) {
            // A tick turns blue once progress reaches its position; the leftmost one, at 0, is
            // blue for any non-negative progress.
            progressLinePaint.setColor(Color.parseColor("#3783F5"));
        } else {
            progressLinePaint.setColor(Color.parseColor("#CBCBCB"));
        }
        canvas.drawLine(progressStartX, scaleLineStartY, progressStartX, scaleLineEndY, progressLinePaint);
        //最右边
        if (progress >= 100) {
            progressLinePaint.setColor(Color.parseColor("#3783F5"));
        } else {
            progressLinePaint.setColor(Color.parseColor("#CBCBCB"));
        }
        canvas.drawLine(progressEndX, scaleLineStartY, progressEndX, scaleLineEndY, progressLinePaint);
        //中间
        if (progress >= 50) {
            progressLinePaint.setColor(Color.parseColor("#3783F5"));
        } else {
            progressLinePaint.setColor(Color.parseColor("#CBCBCB"));
        }
        // The middle tick sits halfway along the track, and the 25 and 75 ticks sit halfway
        // between it and each end.
        float x2_ = (progressStartX + progressEndX) / 2;
        canvas.drawLine(x2_, scaleLineStartY, x2_, scaleLineEndY, progressLinePaint);

        if (progress >= 25) {
            progressLinePaint.setColor(Color.parseColor("#3783F5"));
        } else {
            progressLinePaint.setColor(Color.parseColor("#CBCBCB"));
        }
        float x1_ = (progressStartX + x2_) / 2;
        canvas.drawLine(x1_, scaleLineStartY, x1_, scaleLineEndY, progressLinePaint);

        if (progress >= 75) {
            progressLinePaint.setColor(Color.parseColor("#3783F5"));
        } else {
            progressLinePaint.setColor(Color.parseColor("#CBCBCB"));
        }
        float x3_ = (progressEndX + x2_) / 2;
        canvas.drawLine(x3_, scaleLineStartY, x3_, scaleLineEndY, progressLinePaint);
        //</editor-fold>

        //<editor-fold desc="直线">
        progressLinePaint.setColor(Color.parseColor("#3783F5"));
        // The track is blue from the start to the thumb and grey from the thumb to the end, drawn
        // before the thumb so it lies underneath.
        canvas.drawLine(progressStartX, getHeight() / 2, progressX, getHeight() / 2, progressLinePaint);
        progressLinePaint.setColor(Color.parseColor("#CBCBCB"));
        canvas.drawLine(progressX, getHeight() / 2, progressEndX, getHeight() / 2, progressLinePaint);
        //</editor-fold>

        //<editor-fold desc="按钮">
        progressLinePaint.setColor(Color.WHITE);
        if (status == TOUCH_ON) {
            progressLinePaint.setShadowLayer(7f, 0, 0, Color.parseColor("#55272727"));
        } else {
            progressLinePaint.setShadowLayer(4f, 0, 0, Color.parseColor("#55272727"));
        }
        canvas.drawCircle(progressX, getHeight() / 2, pressButtonWidth / 2, progressLinePaint);
        progressLinePaint.setColor(Color.parseColor("#3782F3"));
        canvas.drawCircle(progressX, getHeight() / 2, DensityUtil.dpToPx(3), progressLinePaint);
        //</editor-fold>
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Hit test on the thumb circle: with a 20 px thumb the radius is 10, so a press 6
                // px right and 8 px below the centre, at distance 10, is not inside.
                if ((float) Math.sqrt(Math.pow(Math.abs(motionEvent.getX() - progressX), 2)
                        + Math.pow(Math.abs(motionEvent.getY() - getHeight() / 2), 2)) < pressButtonWidth / 2) {
                    status = TOUCH_ON;
                } else {
                    status = TOUCH_OUT;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (status == TOUCH_ON) {
                    float progressStartX = pressButtonWidth / 2 + padding;
                    float progressEndX = getWidth() - pressButtonWidth / 2 - padding;
                    // Beyond either end the value clamps to 0 or 100, with the thumb at that end.
                    if (motionEvent.getX() < progressStartX) {
                        progressX = progressStartX;
                        progress = 0;
                        if (onProgressListener != null) {
                            onProgressListener.onProgress(progress);
                        }
                    } else if (motionEvent.getX() > progressEndX) {
                        progressX = progressEndX;
                        progress = 100;
                        if (onProgressListener != null) {
                            onProgressListener.onProgress(progress);
                        }
                    } else {
                        // The touch is snapped to the nearest quarter: on a 400 px track, a touch
                        // 130 px from the start gives 130/400*100/25 = 1.3, rounded to stage 1, so
                        // progress becomes 25 and the thumb sits 100 px from the start.
                        float length = progressEndX - progressStartX;
                        //总长百分比
                        int stage = Math.round((motionEvent.getX() - progressStartX) / length * 100f / 25f);
                        //一份长度
                        progressX = length / 4f * stage + progressStartX;
                        progress = stage * 25;
                        // The listener is called on every move event, even when the snapped value
                        // has not changed.
                        if (onProgressListener != null) {
                            onProgressListener.onProgress(progress);
                        }
                    }

                    invalidate();
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                // Lifting the finger ends the drag and redraws with the smaller thumb shadow.
                status = TOUCH_OUT;
                invalidate();
            }
        }
        // Returning true for every event keeps this view receiving the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    public void setPressButtonWidth(float pressButtonWidth) {
        this.pressButtonWidth = pressButtonWidth;
    }

    /**
     * 设置OnProgressListener
     *
     * @param onProgressListener OnProgressListener
     */
    public void setOnProgressListener(ProgressListener5 onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    /**
     * 设置滑动条的值
     *
     * @param progress 当前进度值
     */
    public void setProgress(int progress) {
        // Stores the value for onDraw and posts a TaskRunner2 built from it, the constant 4 and
        // this view, to run on the view's message queue.
        this.progress = progress;
        post(new TaskRunner2(progress, 4, this));
    }

    public final void initSize() {
        // Defaults are a 20 dp thumb and 2 dp padding, with the thumb placed at the start of the
        // track.
        pressButtonWidth = DensityUtil.dpToPx(20);
        padding = DensityUtil.dpToPx(2);
        progressX = pressButtonWidth / 2 + padding;
    }

    public ProgressSlider(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initSize();
    }
}
