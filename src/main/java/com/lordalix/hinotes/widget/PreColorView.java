/*
 * A colour swatch that draws an outer circle, light on a pad and white otherwise, with an inner
 * circle of mShowColor at 70% of its radius. setShowColor invalidates the view so the change is
 * redrawn.
 */
package com.lordalix.hinotes.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lordalix.hinotes.MyApplication;

public class PreColorView extends View {

    private int mShowColor=0xff00ff00;

    public PreColorView(Context context) {
        super(context);
    }

    public PreColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);

        mPaint.setColor(MyApplication.isPad()?Color.parseColor("#F5F5F6"): Color.WHITE);
        // The radius (w+h)/4 is the average of the half-width and half-height, computed with int
        // division. For example, 51×50 gives 25 and 50×50 gives 25, so the inner radius is 17.5.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2,( getWidth()+getHeight())/4, mPaint);
        mPaint.setColor(mShowColor);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2,( getWidth()+getHeight())/4*0.7f, mPaint);
    }

    public void setShowColor(int showColor) {
        mShowColor = showColor;
        invalidate();
    }

    public int getShowColor() {
        return mShowColor;
    }
}
