/*
 * Draws a horizontal slider whose track tapers from a thin left end to a wide right end, with a
 * white shadowed knob centred at progressX. A drag starts only when ACTION_DOWN lands inside the
 * knob. Each move then clamps progressX to the track and to the floor set by mix, converts it to a
 * percentage with getProgressPercent, reports that to the FloatCallback and redraws. setProgress
 * maps a percentage back to progressX inside a posted Runnable.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SliderView extends View {
    /**
     * Values for status: TOUCH_ON means the last ACTION_DOWN hit the knob, so ACTION_MOVE drags
     * it; TOUCH_OUT means it missed.
     */
    private final int TOUCH_ON = 1;
    private final int TOUCH_OUT = 2;
    /**
     * 进度按钮的宽度
     */
    private float progressButtonWith;
    /**
     * 左右padding,距离进度条两端的距离
     */
    private float paddingLeftAndRight;

    private int status;

    /**
     * Centre x of the knob in pixels; the track runs from paddingLeftAndRight +
     * progressButtonWith/2 to getWidth() minus that same amount.
     */
    private float progressX = 0;
    /**
     * 进度：0-100
     */
    private float progress = 0f;
    /**
     * mix:该值要小于progress
     */
    private float mix = 0f;

    /**
     * Receives the percentage through setRadius after each drag step, on release and after
     * setProgress; it may be null.
     */
    private FloatCallback onProgressListener;


    public SliderView(Context context) {
        super(context);
        initDimens();
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimens();
    }
	
	/**
	 * Both constructors call this, so the knob starts at the left end of the track.
	 */
	public final void initDimens() {
        paddingLeftAndRight = DensityUtil.dpToPx(2);
        this.progressButtonWith = DensityUtil.dpToPx(19);
        progressX = paddingLeftAndRight+progressButtonWith/2;
    }

    public float getMix() {
        return mix;
    }

    public void setMix(float mix) {
        this.mix = mix;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Paint paint = MiscUtils.createAntiAliasPaint(true);
        paint.setColor(Color.parseColor("#3783F5"));
        Path path = new Path();
        // The quadrilateral is 2 dpToPx(1) tall at the left end and dpToPx(10) tall at the right
        // end, which gives the track its taper.
        path.moveTo(progressButtonWith/2+paddingLeftAndRight,getHeight()/2 - DensityUtil.dpToPx(1));
        path.lineTo(getWidth()-progressButtonWith/2-paddingLeftAndRight,(getHeight()-DensityUtil.dpToPx(10))/2);
        path.lineTo(getWidth()-progressButtonWith/2-paddingLeftAndRight,getHeight()-(getHeight()-DensityUtil.dpToPx(10))/2);
        path.lineTo(progressButtonWith/2+paddingLeftAndRight,getHeight() - (getHeight()/2 -DensityUtil.dpToPx(1)));
        path.close();
        canvas.drawPath(path,paint);
        path.reset();
        // Round caps: a circle of radius dpToPx(1) at the thin end and one of radius dpToPx(5) at
        // the wide end.
        path.addCircle(progressButtonWith/2+paddingLeftAndRight,getHeight()/2,
                DensityUtil.dpToPx(1), Path.Direction.CCW);
        canvas.drawPath(path,paint);
        path.reset();
        path.addCircle(getWidth()-progressButtonWith/2-paddingLeftAndRight,getHeight()/2,
                DensityUtil.dpToPx(5), Path.Direction.CCW);
        canvas.drawPath(path,paint);

        paint.setColor(Color.WHITE);
        // The knob's shadow grows while it is being dragged.
        if(status==TOUCH_ON){
            paint.setShadowLayer(7, 0, 0, Color.parseColor("#55272727"));
        }else{
            paint.setShadowLayer(4, 0, 0, Color.parseColor("#55272727"));
        }
        canvas.drawCircle(progressX,getHeight()/2,
                progressButtonWith/2,paint);

        paint.setColor(Color.parseColor("#3783F5"));
        canvas.drawCircle(progressX,getHeight()/2,DensityUtil.dpToPx(3),paint);// 内圆
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                // Euclidean distance from the touch to the knob centre; the press arms dragging
                // only when it falls strictly inside the knob radius.
                double c = Math.sqrt(Math.pow(Math.abs(event.getX() - progressX), 2) + Math.pow(Math.abs(event.getY() - getHeight()/2), 2));
                if((float)c < (progressButtonWith/2)){
                    status=TOUCH_ON;
                }else{
                    status= TOUCH_OUT;
                }
                return true;

            case MotionEvent.ACTION_MOVE:
                if(status == TOUCH_ON){
                    progressX = event.getX();
                    if(progressX > getWidth()-progressButtonWith/2 - paddingLeftAndRight){
                        progressX = getWidth()-progressButtonWith/2 - paddingLeftAndRight;
                    }else if(progressX < paddingLeftAndRight +progressButtonWith/2){
                        progressX = paddingLeftAndRight +progressButtonWith/2;
                    }
                    // Lowest allowed knob x is mix percent of the track length past the track
                    // start. With width 200, padding 2 and button 19, the track spans 11.5 to
                    // 188.5, so mix 20 gives 0.2*177+11.5 = 46.9.
                    float minPositionX = mix/100f*(getWidth()-progressButtonWith/2-paddingLeftAndRight-(progressButtonWith/2+paddingLeftAndRight))+paddingLeftAndRight+progressButtonWith/2;
                    if(progressX < minPositionX){
                        progressX = minPositionX;
                    }


                    progress = getProgressPercent();
                    if (onProgressListener != null){
                        onProgressListener.setRadius(progress);
                    }
                    invalidate();
                }
                return true;

            case MotionEvent.ACTION_UP:
                // The mix floor and the report also run on release, whether or not a drag was
                // armed; no redraw is requested here.
                float minPositionX = mix/100f*(getWidth()-progressButtonWith/2-paddingLeftAndRight-(progressButtonWith/2+paddingLeftAndRight))+paddingLeftAndRight+progressButtonWith/2;
                if(progressX < minPositionX){
                    progressX = minPositionX;
                }


                progress = getProgressPercent();
                if (onProgressListener != null){
                    onProgressListener.setRadius(progress);
                }

                status= TOUCH_OUT;
                return true;
        }

        return true;
    }

    /**
     * 提供给外部获取当前progress
     */
    public final float getProgressPercent() {
        // Inverse of the knob placement: with the track from 11.5 to 188.5, progressX 100 gives
        // 88.5/177*100 = 50.
        return ((progressX-paddingLeftAndRight-progressButtonWith/2)/(getWidth()-progressButtonWith/2-paddingLeftAndRight-(progressButtonWith/2+paddingLeftAndRight)))*100;
    }

    /**
     * Stores the value at once but positions the knob inside a posted Runnable, so getWidth() is
     * read when that runs. The value is scaled by the whole width (50 on width 200 gives 100) and
     * then clamped to the track ends; mix is not applied.
     */
    public void setProgress(final float progress) { // 设置进度的方法
        this.progress = progress;
        post(new Runnable() {
            @Override
            public void run() {
                progressX = getWidth() * (progress / 100f);
                if(progressX > getWidth()-progressButtonWith/2 - paddingLeftAndRight){
                    progressX = getWidth()-progressButtonWith/2 - paddingLeftAndRight;
                }else if(progressX < paddingLeftAndRight +progressButtonWith/2){
                    progressX = paddingLeftAndRight +progressButtonWith/2;
                }

                invalidate();

                if (onProgressListener != null){
                    onProgressListener.setRadius(progress);
                }
            }
        });
    }

    /**
     * 设置进度圆按钮的宽度
     */
    public void setProgressButtonWith(float progressButtonWith) {
        this.progressButtonWith = progressButtonWith;
        // Moves the knob to half the new width from the left edge, without adding the padding.
        this.progressX = progressButtonWith/2;
        invalidate();
    }

    public void setOnProgressListener(FloatCallback seekbarProgressListener) {
        this.onProgressListener = seekbarProgressListener;
    }
}
