/*
 * Draws a colour swatch as two concentric circles: an outer ring in the selection or stroke
 * colour, and an inner disc in the shown colour. Each colour setter repaints at once through
 * invalidate.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ColorCircleView extends View {

    boolean isSelect = false;
    int showColor = Color.RED;
    int selectColor = Color.parseColor("#3783F5");
    int strokeColor = Color.parseColor("#CBCBCB");

    /**
     * Ring thickness in pixels, set to 4 dp by both constructors.
     */
    int strokeWidth;

    public ColorCircleView(Context context) {
        super(context);
        strokeWidth = DensityUtil.dpToPx(4);
    }

    public ColorCircleView(Context context,AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = DensityUtil.dpToPx(4);
    }

    public int getSelectColor() {
        return selectColor;
    }

    public int getShowColor() {
        return showColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public boolean isSelect() {
        return isSelect;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // The radius comes from the shorter side so the circles fit a view that is not square.
        int radius = getWidth() < getHeight() ? getWidth()/2 : getHeight()/2;
        if (isSelect){
            paint.setColor(selectColor);
        }else{
            paint.setColor(strokeColor);
        }
        // The outer disc is inset by half the stroke and the inner disc by the full stroke, so
        // with radius 50 and stroke 8 the ring shows between radii 42 and 46.
        canvas.drawCircle(getWidth()/2, getHeight()/2, radius-strokeWidth/2, paint);
        paint.setColor(showColor);
        canvas.drawCircle(getWidth()/2, getHeight()/2, radius-strokeWidth, paint);
    }

    public void setSelect(boolean select) {
        isSelect = select;
        invalidate();
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
        invalidate();
    }

    public void setShowColor(int showColor) {
        this.showColor = showColor;
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }
    /**
     * Unlike the colour setters this one does not call invalidate, so the new width shows only on
     * the next redraw.
     */
    public void setStrokeWidth(int width){
        this.strokeWidth = width;
    }
}
