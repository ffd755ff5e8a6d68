/*
 * Draws a horizontal slider whose bar widens from left to right, with a round thumb that can be
 * dragged, and reports its position as a percentage from 0 to 100. The track runs from trackStart
 * = padding + thumb/2 to trackEnd = width − thumb/2 − padding. progressX is the thumb centre in
 * pixels, and progress is its share of that span. A drag starts only when ACTION_DOWN lands inside
 * the thumb. Each move then clamps the thumb to the track and to the floor set by setMix, then
 * notifies the listener. setProgress goes the other way, from a percentage to a position, after
 * layout.
 */
package com.lordalix.hinotes.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lordalix.hinotes.util.DimeUtil;

/**
 * 控制画笔宽度的进度条
 */
public class BaseballProgressView extends View {

    /**
     * 内边距
     */
    private float paddingLeftAndRight;
    /**
     * 滑动按钮的宽度
     */
    private float progressButtonWith;
    /**
     * 进度
     */
    private float progress = 0F;
    /**
     * 按钮X坐标
     */
    private float progressX = 0F;
    /**
     * 当前状态
     */
    private int status;
    /**
     * 状态为触摸在按钮上
     */
    private final int TOUCH_ON = 1;
    /**
     * 状态为触摸在按钮外
     */
    private final int TOUCH_OUT = 2;
    /**
     * 最小进度
     */
    private float mix = 0f;
    /**
     * 进度改变监听
     */
    private OnProgressListener onProgressListener;
    public BaseballProgressView(Context context) {
        super(context);
        initView();
    }

    public BaseballProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BaseballProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        paddingLeftAndRight = DimeUtil.getDpSize(getContext(), 2);
        progressButtonWith = DimeUtil.getDpSize(getContext(), 19);
        // Starts the thumb at trackStart, which is progress 0.
        progressX = progressButtonWith / 2 + paddingLeftAndRight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // 按下点到按钮中心的距离
                float progress = (float) Math.sqrt(Math.pow(Math.abs(event.getX() - progressX), 2) + Math.pow(Math.abs(event.getY() - getHeight() / 2), 2));
                // Inside the thumb's radius counts as grabbing it; any other press leaves status
                // TOUCH_OUT, so later moves are ignored.
                if (progress < progressButtonWith / 2) {
                    status = TOUCH_ON;
                } else {
                    status = TOUCH_OUT;
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (status == TOUCH_ON) {
                    // The thumb follows the finger's x, clamped to [trackStart, trackEnd].
                    progressX = event.getX();
                    if (progressX > getWidth() - progressButtonWith / 2 - paddingLeftAndRight) {
                        progressX = getWidth() - progressButtonWith / 2 - paddingLeftAndRight;
                    } else if (progressX < progressButtonWith / 2 + paddingLeftAndRight) {
                        progressX = progressButtonWith / 2 + paddingLeftAndRight;
                    }

                    // Floor = trackLength × mix/100 + trackStart. With width 200, padding 2 and
                    // thumb 19: trackStart 11.5, trackEnd 188.5, length 177; mix 20 gives 35.4 +
                    // 11.5 = 46.9.
                    float minProgress = (getWidth() - progressButtonWith / 2 - paddingLeftAndRight - (progressButtonWith / 2 + paddingLeftAndRight)) * (mix / 100) + paddingLeftAndRight + progressButtonWith / 2;

                    if (progressX < minProgress) {
                        progressX = minProgress;
                    }

                    // The result comes from the clamped progressX, not from the event.
                    progress = calculationProgress(event);

                    if (onProgressListener != null) {
                        onProgressListener.onProgress(progress);
                    }

                    invalidate();
                }
            }
            break;
            // Runs on every release, even when the thumb was never grabbed. In that case only the
            // minimum clamp can move the thumb, and the listener still gets the current value.
            case MotionEvent.ACTION_UP: {
                float minProgress = (getWidth() - progressButtonWith / 2 - paddingLeftAndRight - (progressButtonWith / 2 + paddingLeftAndRight)) * (mix / 100) + paddingLeftAndRight + progressButtonWith / 2;

                if (progressX < minProgress) {
                    progressX = minProgress;
                }

                progress = calculationProgress(event);
                if (onProgressListener != null) {
                    onProgressListener.onProgress(progress);
                }
                status = TOUCH_OUT;
            }
            break;
        }

        // Consuming every event keeps the MOVE and UP events coming after DOWN.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Draws in this order: the bar, the end caps, the white thumb, then its blue centre dot.
        Paint paint = new Paint();

        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#3783F5"));

        Path path = new Path();

        //绘制条
        path.moveTo(progressButtonWith / 2 + paddingLeftAndRight, getHeight() / 2 - DimeUtil.getDpSize(getContext(), 1));
        // The bar is a trapezoid about 2 tall at trackStart and 10 tall at trackEnd, centred
        // vertically.
        path.lineTo(getWidth() - progressButtonWith / 2 - paddingLeftAndRight, (getHeight() - DimeUtil.getDpSize(getContext(), 10)) / 2);
        path.lineTo(getWidth() - progressButtonWith / 2 - paddingLeftAndRight, getHeight() - (getHeight() - DimeUtil.getDpSize(getContext(), 10)) / 2);
        path.lineTo(progressButtonWith / 2 + paddingLeftAndRight, getHeight() - (getHeight() / 2 - DimeUtil.getDpSize(getContext(), 1)));
        path.close();
        canvas.drawPath(path, paint);
        path.reset();

        //绘制小圆
        path.addCircle(progressButtonWith / 2 + paddingLeftAndRight, getHeight() / 2, DimeUtil.getDpSize(getContext(), 1), Path.Direction.CCW);
        // A radius-1 circle rounds the thin left end.
        canvas.drawPath(path, paint);
        path.reset();

        // A radius-5 circle rounds the wide right end, matching its height of 10.
        path.addCircle(getWidth() - progressButtonWith / 2 - paddingLeftAndRight, getHeight() / 2, DimeUtil.getDpSize(getContext(), 5), Path.Direction.CCW);
        canvas.drawPath(path, paint);

        paint.setColor(Color.WHITE);

        // A larger shadow marks the thumb while it is held.
        if (status == TOUCH_ON) {
            paint.setShadowLayer(7, 0, 0, Color.parseColor("#55272727"));
        } else {
            paint.setShadowLayer(4, 0, 0, Color.parseColor("#55272727"));
        }

        canvas.drawCircle(progressX, getHeight() / 2, progressButtonWith / 2, paint);

        paint.setColor(Color.parseColor("#3783F5"));
        canvas.drawCircle(progressX, getHeight() / 2, DimeUtil.getDpSize(getContext(), 3), paint);

    }

    /**
     * 设置进度按钮的宽度
     * @param progressButtonWith
     */
    public void setProgressButtonWith(float progressButtonWith) {
        // Places the thumb at half the new width, without the padding initView adds, and leaves
        // progress unchanged until the next touch.
        this.progressButtonWith = progressButtonWith;
        progressX = progressButtonWith / 2;
        invalidate();
    }

    /**
     * 计算进度
     * @param event
     * @return
     */
    private float calculationProgress(MotionEvent event) {
        // Turns pixels into a percentage: (progressX − trackStart) / trackLength × 100. With the
        // numbers above, progressX 100 gives 88.5 / 177 × 100 = 50.
        float progress = progressX - paddingLeftAndRight - progressButtonWith / 2;
        return progress / (getWidth() - progressButtonWith / 2 - paddingLeftAndRight - (paddingLeftAndRight + progressButtonWith / 2)) * 100;
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    /**
     * 设置进度
     * @param progress
     */
    public void setProgress(final float progress) {
        // The value is stored at once. The thumb is placed in post, so getWidth is read once the
        // view is laid out, using the inverse of calculationProgress.
        this.progress = progress;
        this.post(new Runnable() {
            @Override
            public void run() {
                progressX = (progress / 100) * (getWidth() - progressButtonWith / 2 - paddingLeftAndRight - (paddingLeftAndRight + progressButtonWith / 2)) + (paddingLeftAndRight + progressButtonWith / 2);

                invalidate();
                // Setting progress from code also fires the listener, just as a drag does.
                if(onProgressListener != null){
                    onProgressListener.onProgress(progress);
                }
            }
        });
    }

    /**
     * 获得最小的进度
     *
     * @return
     */
    public float getMix() {
        return mix;
    }

    /**
     * 设置最小的进度 0~100
     *
     * @param mix
     */
    public void setMix(float mix) {
        // Not clamped, and only applied on the next move or release.
        this.mix = mix;
    }

    public interface OnProgressListener {
        void onProgress(float progress);
    }
}
