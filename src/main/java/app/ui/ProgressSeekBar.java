/*
 * Draws a horizontal slider with a round thumb and reports the thumb's position as a percentage
 * from 0 to 100. The thumb's centre is kept in pixels in progressX. The track runs from padding
 * plus half the thumb width up to the view width minus the same amount. computeProgressPercent
 * maps progressX onto that span. A drag moves the thumb only if the touch began inside the thumb
 * circle, and mix sets a lower limit in percent. setProgress stores the value and posts a
 * ProgressUpdateRunnable, so that update runs later on the UI thread.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ProgressSeekBar extends View {

    /**
     * TOUCH_ON if the last ACTION_DOWN hit the thumb, otherwise TOUCH_OUT; it stays 0 until the
     * first touch, which draws with the smaller shadow.
     */
    private int status;
    private final int TOUCH_ON = 1;
    private final int TOUCH_OUT = 2;

    private float progress = 0f;

    private float progressButtonWith;

    /**
     * The thumb centre in pixels, measured from the view's left edge.
     */
    private float progressX = 0f;

    private float paddingLeftAndRight ;

    /**
     * The minimum percentage the thumb may be dragged to; 0 leaves the whole track usable.
     */
    private float mix = 0f;

    private ProgressListener3 onProgressListener;

    public void setMix(float mix) {
        this.mix = mix;
    }

    public float getMix() {
        return mix;
    }

    public ProgressSeekBar(Context context) {
        super(context);
        initSizes();
    }

    // Static accessors for the private state, used from outside this class
    public static ProgressListener3 listenerOf(ProgressSeekBar view) {
        return view.onProgressListener;
    }

    public static float buttonWidthOf(ProgressSeekBar view) {
        return view.progressButtonWith;
    }

    public static float paddingOf(ProgressSeekBar view) {
        return view.paddingLeftAndRight;
    }

    public static void setProgressXOf(ProgressSeekBar view, float progressX) {
        view.progressX = progressX;
    }

    /**
     * Sizes come from dp, and the thumb starts at the track's left end, which is 0 percent.
     */
    public final void initSizes(){
        paddingLeftAndRight = DensityUtil.dp2px(2);
        progressButtonWith = DensityUtil.dp2px(19);

        progressX = paddingLeftAndRight+progressButtonWith/2;
    }

    public ProgressSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSizes();
    }


    /**
     * The percentage is stored right away, but the thumb is moved by the posted runnable, not
     * here.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        post(new ProgressUpdateRunnable(this,progress,1));
    }
    public void setOnProgressListener(ProgressListener3 onProgressListener) {
        this.onProgressListener = onProgressListener;
    }
    public void setProgressButtonWith(float progressButtonWith) {
        this.progressButtonWith = progressButtonWith;
        // The thumb centre moves to half the new width from the left edge, and the view is
        // redrawn.
        progressX = progressButtonWith/2;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Paint paint = MiscUtils.createAntiAliasPaint(true);

        paint.setColor(Color.parseColor("#3783F5"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtil.dp2px(2));
        // The track is drawn 1dp above the vertical centre, between the two ends the thumb can
        // reach.
        canvas.drawLine(progressButtonWith/2+paddingLeftAndRight,getHeight()/2-DensityUtil.dp2px(1),
                getWidth()-progressButtonWith/2-paddingLeftAndRight,getHeight()/2-DensityUtil.dp2px(1),paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        // A pressed thumb gets a larger shadow radius, 7 instead of 4.
        if(status ==TOUCH_ON){
            paint.setShadowLayer(7f, 0f, 0f, Color.parseColor("#55272727"));
        }else{
            paint.setShadowLayer(4f, 0f, 0f, Color.parseColor("#55272727"));
        }
        canvas.drawCircle(progressX,getHeight()/2,progressButtonWith/2,paint);
        paint.setColor(Color.parseColor("#3783F5"));
        // A blue dot 3dp in radius is drawn over the white thumb.
        canvas.drawCircle(progressX,getHeight()/2,DensityUtil.dp2px(3),paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // This is the squared distance from the touch to the thumb centre; the touch hits
                // the thumb when the distance is less than half the button width.
                double touchX = Math.pow(Math.abs(event.getX()-progressX),2);
                double touchY = Math.pow(Math.abs(event.getY()-getHeight()/2),2);
                float mK = (float) Math.sqrt(touchY+touchX);
                if(mK<progressButtonWith/2){
                    status = TOUCH_ON;
                }else{
                    status = TOUCH_OUT;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(status==TOUCH_ON){
                    progressX = event.getX();
                    // Clamps the thumb to the track ends, so dragging past either edge pins it
                    // there.
                    if(progressX>getWidth()-progressButtonWith/2-paddingLeftAndRight){
                        progressX = getWidth()-progressButtonWith/2-paddingLeftAndRight;
                    }else if(progressX<progressButtonWith/2+paddingLeftAndRight){
                        progressX = progressButtonWith/2+paddingLeftAndRight;
                    }
                    // Applies the mix floor. At density 1, with a width of 223, the track runs
                    // from 11.5 to 211.5 (a span of 200), so mix 20 keeps the thumb at or right of
                    // 11.5 + 0.2 × 200 = 51.5.
                    if(progressX<mix/100*(getWidth()-progressButtonWith/2-paddingLeftAndRight-(progressButtonWith/2+paddingLeftAndRight))+paddingLeftAndRight+progressButtonWith/2){
                        progressX = mix/100*(getWidth()-progressButtonWith/2-paddingLeftAndRight-(progressButtonWith/2+paddingLeftAndRight))+paddingLeftAndRight+progressButtonWith/2;
                    }
                    progress = computeProgressPercent();
                    if(onProgressListener!=null){
                        onProgressListener.onProgressChanged(progress);
                    }
                    invalidate();
                }

                break;
            // The floor is applied and the listener is called on every ACTION_UP, even when the
            // drag did not start on the thumb.
            case MotionEvent.ACTION_UP:
                if(progressX<mix/100*(getWidth()-progressButtonWith/2-paddingLeftAndRight-(progressButtonWith/2+paddingLeftAndRight))+paddingLeftAndRight+progressButtonWith/2){
                    progressX = mix/100*(getWidth()-progressButtonWith/2-paddingLeftAndRight-(progressButtonWith/2+paddingLeftAndRight))+paddingLeftAndRight+progressButtonWith/2;
                }
                progress = computeProgressPercent();
                if(onProgressListener!=null){
                    onProgressListener.onProgressChanged(progress);
                }
                status = TOUCH_OUT;
                break;
        }
        // Returning true, including for ACTION_DOWN, lets the view receive the MOVE and UP events
        // that follow.
        return true;
    }

    /**
     * With the track from 11.5 to 211.5, a progressX of 111.5 gives (111.5 − 11.5) / 200 × 100 =
     * 50. A zero-length track divides by zero and gives NaN or Infinity.
     */
    public final float computeProgressPercent(){
        return (progressX - paddingLeftAndRight - progressButtonWith/2)/(getWidth() - progressButtonWith/2 - paddingLeftAndRight-(progressButtonWith/2 + paddingLeftAndRight))*100;
    }
}
