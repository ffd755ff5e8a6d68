/*
 * Draws a horizontal progress track along the bottom of the view, with a pen bitmap riding at the
 * current progress point. initView loads the bitmap and the dp-based padding and stroke width.
 * onDraw scales the pen to the view height minus padding, reserves the pen's scaled width at both
 * ends, then draws a grey track and a blue fill. setProgress treats its value as a percentage with
 * no clamping and redraws, while setPadding and setBarWidth only take effect at the next draw.
 */
package com.lordalix.hinotes.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.util.DimeUtil;

public class SynProgressView extends View {
    Bitmap penBm;
    float padding;
    float barWidth;
    float progress = 0;

    public SynProgressView(Context context) {
        super(context);
        initView();
    }

    public SynProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        penBm = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_syn_pen);
        padding = DimeUtil.getDpSize(getContext(), 3);
        barWidth = DimeUtil.getDpSize(getContext(), 4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float picHeight = getHeight() - padding * 2;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //--画图Start sx为barStartX坐标
        float picW = picHeight / (float) penBm.getHeight() * penBm.getWidth();
        // sx is where the track starts: the scaled pen width plus padding. The same margin is
        // taken off the right end, so the pen fits at both 0 and 100.
        float sx = picW + padding;
        // This local track length shadows the field, which stays the stroke thickness used below.
        float barWidth = getWidth() - 2 * sx;

        paint.setStrokeWidth(this.barWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#F2F2F5"));
        //画槽
        canvas.drawLine(sx, getHeight() - padding, barWidth + sx, getHeight() - padding, paint);
        //画进度条
        paint.setColor(Color.parseColor("#3782F3"));
        canvas.drawLine(sx, getHeight() - padding, barWidth * progress / 100f + sx, getHeight() - padding, paint);
        //画进度笔头
        Matrix matrix = new Matrix();
        float scaleW = picHeight / (float) penBm.getHeight();
        float scaleH = picHeight / (float) penBm.getHeight();
        matrix.setScale(scaleW, scaleH);
        // Places the pen's left edge at the end of the fill and its top at the padding, so it
        // moves with progress.
        matrix.postTranslate(barWidth * progress / 100f + sx, padding);
        canvas.drawBitmap(penBm, matrix, paint);
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }
}
