/*
 * Horizontal slider view that turns the x position of a draggable circular thumb into a 0–100
 * float progress and reports it through its nested listener. initView puts the thumb at the left
 * end of the track. onTouchEvent hit-tests the thumb on down, then moves and clamps it on move,
 * and recomputes and reports progress on up. onDraw paints the track and thumb from progressX,
 * which is the single piece of position state: calculationProgress turns it into a percentage,
 * setProgress turns a percentage back into it after layout, and mix sets a floor in percent that
 * touches cannot go below.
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

public class TextSizeSeekView extends View {
    /**
     * Last percentage set or reported; touch handling recomputes it from progressX rather than
     * reading it.
     */
    private float progress = 0;
    private OnProgressListener onProgressListener;
    /**
     * Values for status; only TOUCH_ON enables dragging and the wider thumb shadow.
     */
    private final int TOUCH_ON = 1,TOUCH_OUT=2;
    private int status;//1在上面 2在外面

    /**
     * Thumb diameter in pixels; half of it is both the hit radius and part of the inset at each
     * end of the track.
     */
    private float progressButtonWith;
    /**
     * Thumb centre x in view pixels, which all drawing and progress math read.
     */
    private float progressX = 0;
    /**
     * Extra inset added beyond half the thumb at each end of the track.
     */
    private float paddingLeftAndRight;
    /**
     * Minimum progress in percent, 0 by default so the whole track is usable; touches clamp the
     * thumb so progress stays at or above it, but setProgress does not apply it.
     */
    private float mix = 0;
    public TextSizeSeekView(Context context) {
        super(context);
        initView();
    }

    public TextSizeSeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TextSizeSeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The left end of the track is thumb/2 + padding, so the thumb starts at progress 0; the +=
     * works only because progressX starts at 0.
     */
    private void initView() {
        paddingLeftAndRight = DimeUtil.getDpSize(getContext(), 2);
        progressButtonWith = DimeUtil.getDpSize(getContext(), 19);
        progressX += progressButtonWith /2+paddingLeftAndRight;

    }

    /**
     * Always returns true, so the view keeps receiving the move and up events of every gesture
     * that starts on it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point counts as on the thumb only when its distance from the thumb
                // centre (progressX, height/2) is below half the thumb width; later moves check
                // this status.
                if (Math.sqrt(Math.pow(Math.abs(event.getX() - progressX), 2) + Math.pow(Math.abs(event.getY() -  (getHeight()/2)), 2))
                        < progressButtonWith / 2) {
                    status = TOUCH_ON;
                } else {
                    status = TOUCH_OUT;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Minimum thumb x for the mix floor: the usable length L = width − thumb −
                // 2·padding, scaled by mix/100 and offset by the left end. For example, with width
                // 300, thumb 19 and padding 2, L = 277 and the left end is 11.5, so mix 20 gives
                // 55.4 + 11.5 = 66.9.
                float min = (getWidth() - progressButtonWith /2-paddingLeftAndRight -(progressButtonWith /2+paddingLeftAndRight ))* (mix /100)+paddingLeftAndRight+ progressButtonWith /2;
                if(progressX < min){
                    progressX = min;
                }

                // calculationProgress reads progressX, not the event position, so an up away from
                // the thumb reports the thumb's current value; this runs even when the gesture
                // never grabbed the thumb.
                progress = calculationProgress(event);
                if(onProgressListener!=null){
                    onProgressListener.onProgress(progress);
                }
                // Resetting status here makes the next gesture hit-test again.
                status = TOUCH_OUT;
                break;
            case MotionEvent.ACTION_MOVE:
                if (status == TOUCH_ON) {
                    progressX = event.getX();
                    // The thumb is clamped to the track ends first and then to the mix floor, so
                    // the floor takes priority if it ever lies past the right end.
                    if(progressX>(getWidth() - progressButtonWith /2-paddingLeftAndRight)){
                        progressX = (getWidth() - progressButtonWith /2-paddingLeftAndRight);
                    }else if(progressX < (progressButtonWith /2+paddingLeftAndRight) ){
                        progressX = (progressButtonWith /2+paddingLeftAndRight);
                    }
                    min = (getWidth() - progressButtonWith /2-paddingLeftAndRight -(progressButtonWith /2+paddingLeftAndRight ))* (mix /100)+paddingLeftAndRight+ progressButtonWith /2;
                    if(progressX < min){
                        progressX = min;
                    }
                    progress = calculationProgress(event);
                    if(onProgressListener!=null){
                        onProgressListener.onProgress(progress);
                    }
                    // A redraw is needed because onDraw reads progressX directly.
                    invalidate();
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A new Paint is built on each frame; the track is a 2dp stroke between the two track
        // ends, drawn 1dp above the vertical centre.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#3783F5"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DimeUtil.getDpSize(getContext(), 2));
        canvas.drawLine((progressButtonWith /2) + paddingLeftAndRight, getHeight()/2 - DimeUtil.getDpSize(getContext(), 1), getWidth() - progressButtonWith /2 - paddingLeftAndRight, getHeight()/2 - DimeUtil.getDpSize(getContext(), 1), paint);

        // The pressed thumb gets a larger shadow radius (7 against 4) in the same translucent
        // color.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        if (status == TOUCH_ON) {//true点在滑块上面
            paint.setShadowLayer(7f, 0f, 0f, Color.parseColor("#55272727"));
        } else {
            paint.setShadowLayer(4f, 0f, 0f, Color.parseColor("#55272727"));
        }
        //画滑块外圈
        canvas.drawCircle(progressX, getHeight()/2, progressButtonWith / 2, paint);
        paint.setColor(Color.parseColor("#3783F5"));
        // An inner dot of 3dp radius, in the track color, marks the thumb centre.
        canvas.drawCircle(progressX, getHeight()/2, DimeUtil.getDpSize(getContext(), 3), paint);
    }

    /**
     * Sets the thumb diameter and moves the thumb to x = half of it, without adding padding and
     * without recomputing progress.
     */
    public void setProgressButtonWith(float progressButtonWith) {
        this.progressButtonWith = progressButtonWith;
        progressX = progressButtonWith/2;
        invalidate();
    }
    /**
     * Inverse of the track mapping: (progressX − left end) / L × 100. With width 300, thumb 19 and
     * padding 2, x = 150 gives 138.5 / 277 × 100 = 50. The event argument is not read. If the
     * width equals thumb + 2·padding, L is zero and float division yields NaN or infinity.
     */
    private float calculationProgress(MotionEvent event) {
        float len = (progressX - paddingLeftAndRight) - progressButtonWith / 2;
        float result = len / (getWidth() - progressButtonWith /2-paddingLeftAndRight -(paddingLeftAndRight+ progressButtonWith /2))  * 100;
        return result;
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    /**
     * The update is posted so that getWidth() is measured before the percentage is mapped back to
     * progressX; the runnable uses the parameter value and notifies the listener just as a touch
     * would.
     */
    public void setProgress(float progress) {
        this.progress = progress;

        post(new Runnable() {
            @Override
            public void run() {
                // For example, progress 50 at width 300 places the thumb at 0.5 × 277 + 11.5 =
                // 150.
                progressX = (progress/100) *(getWidth() - progressButtonWith /2-paddingLeftAndRight -(paddingLeftAndRight+ progressButtonWith /2)) + (paddingLeftAndRight+ progressButtonWith /2);
                invalidate();
                if(onProgressListener!=null){
                    onProgressListener.onProgress(progress);
                }
            }
        });
    }

    public float getMix() {
        return mix;
    }

    /**
     * Affects only later touches; the current thumb position is not re-clamped.
     */
    public void setMix(float mix) {
        this.mix = mix;
    }

    /**
     * Receives progress in percent from touch moves and ups and from setProgress.
     */
    public interface OnProgressListener {
        void onProgress(float progress);
    }
}
