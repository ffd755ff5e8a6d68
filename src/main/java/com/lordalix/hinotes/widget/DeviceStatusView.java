/*
 * Draws a circular gauge: a 250° background track with its gap at the bottom, a coloured arc over
 * it proportional to progress out of 100, and an optional bitmap in the centre. The setters store
 * a value and redraw. effectStyle chooses a dashed track instead of round caps.
 */
package com.lordalix.hinotes.widget;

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

import com.lordalix.hinotes.util.DimeUtil;

public class DeviceStatusView extends View {

    /**
     * Centre image, decoded from a resource by setCenterImgResources.
     */
    Bitmap centerBm;

    /**
     * Percentage of the track to fill, drawn as progress/100 of 250°. The value is not clamped.
     */
    int progress = 0;
    int progressColor = Color.parseColor("#3BD396");
    int bgProgressColor = Color.parseColor("#F5F5F6");

    boolean effectStyle = false;

    public DeviceStatusView(Context context) {
        super(context);
    }

    public DeviceStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeviceStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DeviceStatusView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setCenterImgResources(int resid){
        centerBm= BitmapFactory.decodeResource(getContext().getResources(),resid);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The arc is inset by 10dp on every side and stroked at half that width.
        int lineWidth = DimeUtil.getDpSize(getContext(), 10);

        RectF mOval = new RectF(lineWidth, lineWidth, getWidth() - lineWidth, getHeight() - lineWidth);

        Paint mPaint = new Paint();
        //设置抗锯齿
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(lineWidth / 2);
        mPaint.setColor(bgProgressColor);
        //生成圆环path
        Path orbit = new Path();
        // Angles run clockwise from 3 o'clock, so 145° to 395° leaves a 110° gap centred at the
        // bottom.
        orbit.addArc(mOval, 145, 250);

        if (effectStyle) {
            PathMeasure pathMeasure = new PathMeasure(orbit, false);
            float len = pathMeasure.getLength();
            // Dash and gap each take 1/100 of the track length, giving 50 dashes. The progress arc
            // reuses this paint, so it is dashed too.
            PathEffect effect = new DashPathEffect(new float[]{len / 100, len / 100}, 0);
            mPaint.setPathEffect(effect);
        } else {
            mPaint.setStrokeCap(Paint.Cap.ROUND);
        }
        canvas.drawPath(orbit, mPaint);

        float progressIntervalGap = 250f;
        // Example: progress 40 sweeps 40/100 * 250 = 100°, ending at 245°.
        float progressGap = progress / 100f * progressIntervalGap;
        mPaint.setColor(progressColor);

        Path progressOribt = new Path();
        progressOribt.addArc(mOval, 145, progressGap);
        canvas.drawPath(progressOribt,mPaint);
            //绘制中心图片
        if (centerBm!=null) {
            // Scaled to 30% of the view width. The same width-based offset is used for x and y, so
            // the image is vertically centred only in a square view.
            float scale = getWidth() * 0.3f / centerBm.getWidth();

            float transrop = getWidth() / 2f - (scale * centerBm.getWidth()) / 2;
            // 居中显示图片
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate(transrop, transrop);
            canvas.drawBitmap(centerBm, matrix, mPaint);
        }


    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setProgress(int p) {
        progress = p;
        invalidate();
    }

    /**
     * Does not call invalidate, so the new style appears on the next redraw.
     */
    public void setEffectStyle(boolean effectStyle) {
        this.effectStyle = effectStyle;
    }

    public boolean isEffectStyle() {
        return effectStyle;
    }


}
