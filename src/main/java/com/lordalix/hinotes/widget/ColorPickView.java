/*
 * Draws a circular color swatch: a disc in the show color inside a ring that uses the select color
 * when selected and the stroke color otherwise. Every setter except setStrokeWidth stores its
 * value and calls invalidate.
 */
package com.lordalix.hinotes.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lordalix.hinotes.util.DimeUtil;

public class ColorPickView extends View {

    int showColor;
    boolean isSelect = false;
    int selectColor;
    int strokeColor;

    int strokeWidth;

    public ColorPickView(Context context) {
        super(context);
        initView();
    }

    public ColorPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ColorPickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        // The radius is half the shorter side, so the circle fits views that are not square.
        int size = getWidth() < getHeight() ? getWidth() : getHeight();
        int radius = size / 2;

        if (isSelect) {
            paint.setColor(selectColor);
        } else {
            paint.setColor(strokeColor);
        }

        // The ring disc is inset by half the stroke width and the color disc by the full width, so
        // only a band strokeWidth/2 wide shows. Example: a 40-pixel view with stroke 8 gives an
        // outer radius of 16, an inner radius of 12 and a 4-pixel ring.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius - (strokeWidth / 2), paint);

        paint.setColor(showColor);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius - strokeWidth, paint);
    }


    public int getShowColor() {
        return showColor;
    }

    public void setShowColor(int showColor) {
        this.showColor = showColor;
        invalidate();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }

    public int getSelectColor() {
        return selectColor;
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
        invalidate();
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
        invalidate();
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        // There is no invalidate here, so the new width shows only on the next redraw.
        this.strokeWidth = strokeWidth;
    }


    private void initView() {
        showColor = 0xffff0000;
        selectColor = Color.parseColor("#3783F5");
        strokeColor = Color.parseColor("#CBCBCB");
        // The default stroke width is 4 passed through DimeUtil.getDpSize.
        strokeWidth = DimeUtil.getDpSize(getContext(), 4);
    }

}
