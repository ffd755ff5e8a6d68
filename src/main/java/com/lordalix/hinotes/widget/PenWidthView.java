/*
 * A pen-width swatch. It draws an optional filled circle in bgColor, then a horizontal capsule
 * whose thickness scales with penWidth, then a stroked ring when the swatch is selected. Each
 * setter invalidates the view so the next draw reflects the change.
 */
package com.lordalix.hinotes.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.lordalix.hinotes.util.DimeUtil;

public class PenWidthView extends View {
    private float penWidth = 2;

    boolean isShowBg = true;


    boolean isSelect = false;

    int bgColor = Color.WHITE;

    public PenWidthView(Context context) {
        super(context);
    }

    public PenWidthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PenWidthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A new Paint is created on every draw. It is reused for each shape by changing its color
        // and style.
        Paint paint = new Paint();
        paint.setColor(bgColor);
        paint.setAntiAlias(true);

        if (isShowBg) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
        }

        float columnDp = DimeUtil.getDpSize(getContext(), 8);

        // Thickness is penWidth/2 × 8dp, so penWidth 2 gives 8dp. It is clamped to at least 0.8dp,
        // so penWidth 0.1 (0.4dp) is drawn as 0.8dp.
        float showWidth = (penWidth / 2) * columnDp;
        float minWidth = columnDp * 0.1f;

        if (showWidth < minWidth) {
            showWidth = minWidth;
        }

        paint.setColor(Color.parseColor("#59606A"));
        // The bar spans the middle half of the width. A corner radius of half the thickness gives
        // it fully rounded ends.
        canvas.drawRoundRect(getWidth() / 4,
                getHeight() / 2 - showWidth / 2,
                (getWidth() / 4) * 3,
                getHeight() / 2 + showWidth / 2,
                showWidth / 2,
                showWidth / 2,
                paint);


        if (isSelect) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor("#3783F5"));
            paint.setStrokeWidth(DimeUtil.getDpSize(getContext(), 2));

            Path path = new Path();
            // The 2dp stroke is centred on the path, so pulling the radius in by 1dp plus 1px
            // keeps the ring inside the view's bounds.
            path.addCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - DimeUtil.getDpSize(getContext(), 1) - 1, Path.Direction.CCW);

            canvas.drawPath(path, paint);

        }

    }


    public void setShowBg(boolean showBg) {
        isShowBg = showBg;
        invalidate();
    }

    public float getPenWidth() {
        return penWidth;
    }

    public void setPenWidth(float penWidth) {
        this.penWidth = penWidth;
        invalidate();
    }

    public void setSelect(boolean select) {
        isSelect = select;
        invalidate();
    }

    public void setBgColor(int color) {
        bgColor = color;
        invalidate();
    }

    public boolean isSelect() {
        return isSelect;
    }
}
