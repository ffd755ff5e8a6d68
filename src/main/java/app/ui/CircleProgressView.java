/*
 * Draws a gauge as a 250-degree arc: first a grey track, then a coloured arc whose sweep is
 * proportional to progress out of 100, and optionally a bitmap scaled to 30% of the view width.
 * The progress, colour and image setters store their value and call invalidate, so onDraw rebuilds
 * every path and paint from these fields on each pass.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {

    public CircleProgressView(Context context) {
        super(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public boolean isEffectStyle() {
        return effectStyle;
    }

    public void setEffectStyle(boolean effectStyle) {
        this.effectStyle = effectStyle;
    }

    /**
     * True draws the track as about 50 equal dash and gap pairs; false draws a solid stroke with
     * round caps.
     */
    boolean effectStyle = false;

    /**
     * Read as a percentage and not clamped, so values above 100 sweep past the track's end.
     */
    int progress = 0;

    int progressColor = Color.parseColor("#3BD396");

    int bgProgressColor = Color.parseColor("#F5F5F6");
    Bitmap centerBm;

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }


    public void setCenterImgResources(int centerImgResources){
        centerBm = BitmapFactory.decodeResource(getContext().getResources(), centerImgResources);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        getContext();
        // The 10dp inset keeps the arc inside the view, and the 5dp stroke, half the inset,
        // extends only 2.5dp outward from the arc, so it is never clipped.
        int padding = DensityUtil.dp2px(10);
        RectF rect = new RectF(padding, padding, getWidth() - padding, getHeight() - padding);
        Paint paint = MiscUtils.createAntiAliasPaint(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(padding/2);
        paint.setColor(bgProgressColor);
        Path path = new Path();
        // Starts at 145 degrees, measured clockwise from three o'clock, and ends at 395, which is
        // 35 degrees, leaving a 110-degree gap centred at the bottom.
        path.addArc(rect, 145, 250);

        if (effectStyle){
            PathMeasure measure = new PathMeasure(path, false);
            float length = measure.getLength();
            // Dash and gap are each 1/100 of the track length, giving 50 pairs; the same paint is
            // reused, so the progress arc is dashed too.
            float dashLength = length / 100f;
            PathEffect effects = new DashPathEffect(new float[]{dashLength, dashLength}, 0);
            paint.setPathEffect(effects);
        }else{
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        canvas.drawPath(path, paint);

        // For example, progress 40 gives 40 / 100 * 250 = 100 degrees of sweep.
        float progressArc = progress * 1.0f / 100 * 250;
        paint.setColor(progressColor);
        Path progressPath = new Path();
        progressPath.addArc(rect, 145, progressArc);
        canvas.drawPath(progressPath, paint);

        if (centerBm !=null){
            // Width 300 and a 60px bitmap give scale 1.5 and a 90px image, so t = 150 - 45 = 105;
            // t is used for both axes, so the image is centred only in a square view.
            float scale = (getWidth()*0.3f)/(centerBm.getWidth());
            float t = getWidth()/2f - (centerBm.getWidth()*scale)/2f;
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate(t,t);
            canvas.drawBitmap(centerBm, matrix, paint );
        }

    }

}
