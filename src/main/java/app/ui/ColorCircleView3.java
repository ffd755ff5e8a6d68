/*
 * Draws a color swatch as concentric circles sized from the view's width and height. When
 * selected, it paints an outer shadowed disc in the color, a white disc over it, then an inner
 * color disc; when not selected, it paints only the inner disc, with a shadow. The setters store
 * the value and call invalidate so onDraw runs again.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ColorCircleView3 extends View {

    /**
     * 是选中状态
     * 选中的会多一个圆
     */
    private boolean isSelect = true;
    /**
     * 绘制颜色
     */
    private int mColor = Color.RED;

    public ColorCircleView3(Context context) {
        super(context);
    }

    public ColorCircleView3(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
    public int getColor() {
        return this.mColor;
    }

    public boolean isSelect() {
        return this.isSelect;
    }

    /**
     * The radius base is (height + width) / 4 in integer math, then scaled: a 100 by 100 view
     * gives 50, so the outer disc is 47.5, the white disc 45 and the inner disc 40. Centers also
     * use integer halves, so a width of 101 centers at 50.
     */
    @Override
    public void onDraw(Canvas canvas) {
        Paint createAntiAliasPaint = MiscUtils.createAntiAliasPaint(true);
        Path path = new Path();
        if (isSelect) {
            path.addCircle(((float) (getWidth() / 2)), ((float) (getHeight() / 2)), ((float) ((getHeight() + getWidth()) / 4)) * 0.95f, Path.Direction.CCW);
            createAntiAliasPaint.setStyle(Paint.Style.FILL);
            createAntiAliasPaint.setColor(this.mColor);
            createAntiAliasPaint.setShadowLayer(5.0f, 0.0f, 0.0f, Color.parseColor("#55272727"));
            canvas.drawPath(path, createAntiAliasPaint);
            path.reset();
            path.addCircle(((float) (getWidth() / 2)), ((float) (getHeight() / 2)), ((float) ((getHeight() + getWidth()) / 4)) * 0.9f, Path.Direction.CCW);
            createAntiAliasPaint.setColor(Color.WHITE);
            // The zero-radius layer clears the shadow, so the inner disc drawn next in the
            // selected state has none.
            createAntiAliasPaint.setShadowLayer(0.0f, 0.0f, 0.0f, this.mColor);
            canvas.drawPath(path, createAntiAliasPaint);
        }
        path.reset();
        path.addCircle(((float) (getWidth() / 2)), ((float) (getHeight() / 2)), ((float) ((getHeight() + getWidth()) / 4)) * 0.8f, Path.Direction.CCW);
        createAntiAliasPaint.setColor(this.mColor);
        // Only the unselected swatch gets a shadow on its inner disc.
        if (!isSelect) {
            createAntiAliasPaint.setShadowLayer(5.0f, 0.0f, 0.0f, Color.parseColor("#55272727"));
        }
        canvas.drawPath(path, createAntiAliasPaint);
    }

    public void setColor(int color) {
        this.mColor = color;
        invalidate();
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
        invalidate();
    }
}
