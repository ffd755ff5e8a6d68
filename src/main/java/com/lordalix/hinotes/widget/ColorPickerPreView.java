/*
 * Draws a round preview of one color in one of two styles chosen by setSelect. Selected shows a
 * colored outer ring, a white gap and a colored center; unselected shows only the center disc with
 * a drop shadow. setColor and setSelect each trigger a redraw.
 */
package com.lordalix.hinotes.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ColorPickerPreView extends View {

    private int mColor;
    private boolean isSelect = true;

    public ColorPickerPreView(Context context) {
        super(context);
        initView();
    }

    public ColorPickerPreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ColorPickerPreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mColor = 0xffff0000;
    }

    protected void onDraw(Canvas canvas) {

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Path path = new Path();

        if (isSelect) {

            // Radii scale from (width+height)/4, computed with integer division. A 100x100 view
            // gives 47.5 for the ring, 45 for the white gap and 40 for the center.
            path.addCircle(getWidth() / 2, getHeight() / 2, (getWidth() + getHeight()) / 4 * 0.95f, Path.Direction.CCW);
            paint.setStyle(Paint.Style.FILL);

            paint.setColor(mColor);
            paint.setShadowLayer(5, 0, 0, Color.parseColor("#55272727"));
            canvas.drawPath(path, paint);

            path.reset();
            path.addCircle(getWidth() / 2, getHeight() / 2, (getWidth() + getHeight()) / 4 * 0.9f, Path.Direction.CCW);
            paint.setColor(Color.WHITE);
            // Radius 0 removes the shadow, so neither the white disc nor the center drawn after it
            // has one.
            paint.setShadowLayer(0, 0, 0, mColor);

            canvas.drawPath(path, paint);
        }
        path.reset();
        path.addCircle(getWidth() / 2, getHeight() / 2, (getWidth() + getHeight()) / 4 * 0.8f, Path.Direction.CCW);

        paint.setColor(mColor);

        // The shadow is added only when unselected; when selected, the paint still carries the
        // zero-radius shadow from the white disc.
        if (!isSelect) {
            paint.setShadowLayer(5, 0, 0, Color.parseColor("#55272727"));
        }
        canvas.drawPath(path, paint);
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
        invalidate();
    }


    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
        invalidate();
    }
}
