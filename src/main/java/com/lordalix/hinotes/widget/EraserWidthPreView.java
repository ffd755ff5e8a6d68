/*
 * Round swatch that previews the eraser size. It fills a circle, draws the eraser icon scaled by
 * progress and centred in it, and adds an outline ring when selected. The icon is decoded once at
 * construction, and each setter stores its value and invalidates so that onDraw repaints with it.
 */
package com.lordalix.hinotes.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.util.AttributeSet;
import android.view.View;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.util.DimeUtil;

public class EraserWidthPreView extends View {

    /**
     * Multiplier applied after the icon is fitted to the view width; at 1 the icon spans the full
     * width.
     */
    float progress = 1;
    boolean isSelect = false;
    Bitmap bitmap;

    public EraserWidthPreView(Context context) {
        super(context);
        initView();
    }

    public EraserWidthPreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EraserWidthPreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // A mutable ARGB_8888 copy of the decoded icon is kept for the view's lifetime and is the
        // source for every scaled draw.
        bitmap = BitmapFactory
                .decodeResource(getContext().getResources(), R.drawable.icon_eraser_width)
                .copy(Config.ARGB_8888, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#F9F9FA"));
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);

        // Scale the eraser icon to the view width times the progress, never below 0.1
        float s = getWidth() / (float) bitmap.getWidth();
        Matrix matrix = new Matrix();
        // Example: a 100px view with a 50px icon gives 2, and progress 0.5 brings it to 1.
        // Progress 0.02 gives 0.04, which is raised to 0.1.
        s = s * progress;
        if ((s) < 0.1f) {
            s = 0.1f;
        }
        matrix.setScale(s, s);
        // A new scaled bitmap is built on every frame and recycled once it has been drawn.
        Bitmap tempBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix,
                true);
        // Shifts the top-left corner by half the scaled size so the icon is centred. With width
        // 100, icon 50 and s 1, left is 50 - 25 = 25. The half is integer-divided before it is
        // scaled.
        canvas.drawBitmap(tempBitmap, getWidth() / 2 - bitmap.getWidth() / 2 * s,
                getHeight() / 2 - bitmap.getHeight() / 2 * s, paint);
        tempBitmap.recycle();

        if (isSelect) {
            paint.setStyle(Style.STROKE);
            paint.setColor(Color.parseColor("#3783F5"));
            paint.setStrokeWidth(DimeUtil.getDpSize(getContext(), 1));
            Path path = new Path();
            // Shrinking the radius by half the stroke width keeps the whole 1dp outline inside the
            // view's bounds.
            path.addCircle(getWidth() / 2, getHeight() / 2,
                    getWidth() / 2 - DimeUtil.getDpSize(getContext(), 1) / 2, Direction.CCW);
            canvas.drawPath(path, paint);
        }

    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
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
