/*
 * Draws a pen-width swatch: an optional background circle, a rounded horizontal bar whose
 * thickness follows penWidth, and a blue ring when selected. Each setter stores its value and
 * calls invalidate, so the next onDraw reflects it.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ColorCircleView2 extends View {
    /**
     * Stroke width shown by the bar; the default of 2 gives a bar 8 dp thick.
     */
    private float penWidth = 2f;

    boolean isShowBg = true;
    boolean isSelect = false;
    int bgColor = Color.WHITE;

    public ColorCircleView2(Context context) {
        super(context);
    }

    public float getPenWidth() {
        return penWidth;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setPenWidth(float penWidth) {
        this.penWidth = penWidth;
        invalidate();
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    public void setSelect(boolean select) {
        isSelect = select;
        invalidate();
    }

    public void setShowBg(boolean show) {
        this.isShowBg = show;
        invalidate();
    }

    public ColorCircleView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(bgColor);
        paint.setAntiAlias(true);
        if (isShowBg) {
            // The circle is centred on the view and its radius is half the width.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
        }

        float unit = DensityUtil.dp2px(8);
        // Thickness is penWidth/2 × 8 dp, with a floor of 0.8 dp; e.g. penWidth 3 gives 12 dp and
        // penWidth 0 gives 0.8 dp.
        float lineWidth = Math.max(penWidth / 2 * unit, unit * 0.1f);
        paint.setColor(Color.parseColor("#59606A"));
        // The bar covers the middle half of the width, centred vertically, and its corner radius
        // of half its thickness makes the ends round.
        canvas.drawRoundRect(getWidth() / 4, getHeight() / 2 - lineWidth / 2, getWidth() / 4 * 3, getHeight() / 2 + lineWidth / 2, lineWidth / 2, lineWidth / 2, paint);

        if (isSelect) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor("#3783F5"));
            paint.setStrokeWidth(DensityUtil.dp2px(2));
            Path targetPath = new Path();
            // The radius is inset by 1 dp plus 1 px, so half of the 2 dp stroke, which lies
            // outside the path, stays inside the view.
            targetPath.addCircle((getWidth() / 2), (getHeight() / 2), (getWidth() / 2) - DensityUtil.dp2px(1) - 1, Path.Direction.CCW);
            canvas.drawPath(targetPath, paint);
        }

    }
}
