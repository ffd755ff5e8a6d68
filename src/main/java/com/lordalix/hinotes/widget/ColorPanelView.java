/*
 * Draws a saturation/value panel for one hue and lets the user pick a color by dragging a round
 * thumb over it. onDraw builds the gradient bitmap lazily, with its rounded corners cleared, and
 * keeps an unclipped copy for sampling. It then places the thumb from a pending setColor request
 * or from the last touch, samples the color under it and paints the thumb in that color. Touch
 * events and setByUser mark the next draw as user-driven, so the listener is notified once.
 * setPanelColor discards the bitmap so it is rebuilt with the new hue.
 */
package com.lordalix.hinotes.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lordalix.hinotes.util.LogUtil;
import com.lordalix.hinotes.widget.itf.OnColorChangeListener;

public class ColorPanelView extends View {

    /**
     * Hue color used at the right edge of the horizontal gradient; it is read only when the panel
     * bitmap is rebuilt.
     */
    int mPanelColor = 0xffff0000;
    int mColor;
    /**
     * Displayed panel with transparent rounded corners, built lazily in onDraw and set to null to
     * force a rebuild.
     */
    Bitmap mPanelBitmap;
    Rect mRect;
    /**
     * Copy taken before the corners are cleared, so sampling near a corner still returns a
     * gradient color instead of transparent.
     */
    Bitmap mColorPickerBitmap;
    float mRound = 20;

    public ColorPanelView(Context context) {
        super(context);
        initView();
    }

    public ColorPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ColorPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    int mTouchWidth;

    private void initView() {
        // Margin in pixels: the panel is mTouchWidth smaller than the view and drawn at offset
        // mTouchWidth/2, which leaves room for a thumb of radius mTouchWidth/2 at every edge. The
        // view must be wider and taller than this, or Bitmap.createBitmap in onDraw throws.
        mTouchWidth = 50;
    }


    float mTouchX = 0;
    float mTouchY = 0;

    /**
     * True while no finger is down: ACTION_DOWN clears it and ACTION_UP sets it. When false, the
     * thumb is drawn 1.4 times larger with a smaller shadow.
     */
    boolean isTouch = true;

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // No break, so the down event falls through to ACTION_MOVE and the thumb jumps to
                // the touch point at once.
                isTouch = false;
            case MotionEvent.ACTION_MOVE:
                mTouchX = event.getX();
                mTouchY = event.getY();
                // Only the lower bound is clamped here; onDraw clamps both ends against the bitmap
                // size.
                if (mTouchX < mTouchWidth / 2) {
                    mTouchX = mTouchWidth / 2;
                }
                if (mTouchY < mTouchWidth / 2) {
                    mTouchY = mTouchWidth / 2;
                }
                isByUser = true;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                isTouch = true;
                isByUser = true;
                invalidate();
                break;
            default:
                isByUser = true;
                invalidate();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPanelBitmap == null) {
            mPanelBitmap = Bitmap.createBitmap(getWidth() - mTouchWidth, getHeight() - mTouchWidth,
                    Bitmap.Config.ARGB_8888);
            mPanelBitmap.setHasAlpha(true);
            Canvas canvas1 = new Canvas(mPanelBitmap);
            mRect = new Rect(0, 0, getWidth() - mTouchWidth, getHeight() - mTouchWidth);
            // Multiplying a white-to-black vertical gradient by a white-to-hue horizontal one
            // gives white at top-left, the pure hue at top-right and black along the bottom, so x
            // maps to saturation and y to inverted value.
            LinearGradient verticalGradient = new LinearGradient(mRect
                    .left, mRect.top, mRect.left, mRect.bottom, 0xffffffff,
                    0xFF000000, Shader.TileMode.CLAMP);
            LinearGradient horizontalGradient = new LinearGradient(mRect
                    .left, mRect.top, mRect.right, mRect.top, 0xffffffff,
                    mPanelColor, Shader.TileMode.CLAMP);

            ComposeShader shader = new ComposeShader(verticalGradient,
                    horizontalGradient, PorterDuff.Mode.MULTIPLY);
            Paint paint = new Paint();
            paint.setShader(shader);
            canvas1.drawRect(mRect, paint);
            mColorPickerBitmap = mPanelBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Path path1 = new Path();
            path1.addRoundRect(new RectF(mRect), mRound, mRound, Path.Direction.CCW);
            Path path2 = new Path();

            Paint paintClear = new Paint();
            paintClear.setAntiAlias(true);
            path2.addRect(new RectF(mRect), Path.Direction.CCW);
            // REVERSE_DIFFERENCE leaves path2 minus path1, which is only the four corner areas
            // outside the rounded rectangle; CLEAR then makes them transparent.
            path1.op(path2, Path.Op.REVERSE_DIFFERENCE);
            paintClear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas1.drawPath(path1, paintClear);
        }

        canvas.drawBitmap(mPanelBitmap, mTouchWidth / 2, mTouchWidth / 2, new Paint());

        if ((mTouchX != -1 && mTouchY != -1) || (mSat != -1 || mVal != -1)) {
            int x;
            int y;
            // A pending setColor request wins over the last touch. Its point is shifted back to
            // view coordinates and the request is cleared, so later draws follow touches again.
            if (mVal != -1 || mSat != -1) {
                android.graphics.Point point = satValToPoint(mSat, mVal);
                x = point.x;
                y = point.y;
                mTouchX = x + mTouchWidth / 2;
                mTouchY = y + mTouchWidth / 2;
                mVal = -1;
                mSat = -1;
            } else {
                x = (int) mTouchX - mTouchWidth / 2;
                y = (int) mTouchY - mTouchWidth / 2;
            }

            // Clamping into [1, width-1] and [1, height-1] keeps getPixel in range and moves the
            // thumb to match. Example: with a 200-pixel-wide bitmap and mTouchWidth 50, a touch at
            // x 260 gives bitmap x 235, which is clamped to 199, so the thumb sits at 224.
            if (x <= 0) {
                mTouchX = mTouchWidth / 2 + 1;
                x = 1;
            }
            if (x >= mPanelBitmap.getWidth()) {
                x = mPanelBitmap.getWidth() - 1;
                mTouchX = x + mTouchWidth / 2;
            }
            if (y <= 0) {
                mTouchY = mTouchWidth / 2 + 1;
                y = 1;
            }
            if (y >= mPanelBitmap.getHeight()) {
                y = mPanelBitmap.getHeight() - 1;
                mTouchY = y + mTouchWidth / 2;
            }
            mColor = mColorPickerBitmap.getPixel(x, y);
        } else {
            mColor = 0xff888888;
        }

        LogUtil.e("isByUser", isByUser + "");
        // Notifies once per user-driven change. setColor alone does not set isByUser, so
        // programmatic changes stay silent unless setByUser(true) is called.
        if (onColorChangeListener != null && isByUser) {
            isByUser = false;
            onColorChangeListener.onColorChange(mColor);
        }

        Path path1 = new Path();
        // With mTouchWidth 50 the outer white circle has radius 25 at rest and 35 while pressed.
        // The inner disc, filled with the sampled color, is 0.8 of that: 20 or 28.
        path1.addCircle(mTouchX, mTouchY, isTouch ? (mTouchWidth / 2) : (float) (1.4 * mTouchWidth / 2), Path.Direction.CCW);
        Path path2 = new Path();
        path2.addCircle(mTouchX, mTouchY, isTouch ? (float) (mTouchWidth / 2 * 0.8) : (float) (1.4 * mTouchWidth / 2 * 0.8), Path.Direction.CCW);
        Paint paint = new Paint();

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        if (isTouch) {
            paint.setShadowLayer(7, 0, 0, Color.parseColor("#55272727"));
        } else {
            paint.setShadowLayer(4, 0, 0, Color.parseColor("#55272727"));
        }
        canvas.drawPath(path1, paint);

        paint.setColor(mColor);
        paint.setShadowLayer(0, 0, 0, Color.parseColor("#55272727"));
        canvas.drawPath(path2, paint);
    }

    OnColorChangeListener onColorChangeListener;

    public void setPanelColor(int color) {
        mPanelColor = color;
        // The next onDraw rebuilds both bitmaps with the new hue. The thumb keeps its position, so
        // the sampled color changes along with the hue.
        mPanelBitmap = null;
        invalidate();
    }

    public void setOnColorChangeListener(OnColorChangeListener onColorChangeListener) {
        this.onColorChangeListener = onColorChangeListener;
    }

    float mSat = -1;
    float mVal = -1;

    /**
     * Maps saturation 0..1 to x across mRect and value 0..1 to y from bottom to top. Example: a
     * 200x200 mRect with sat 0.5 and val 0.75 gives (100, 50). It needs mRect, which onDraw sets
     * before calling it.
     */
    private Point satValToPoint(float sat, float val) {
        Rect bounds = new Rect(mRect);

        final float height = bounds.height();
        final float width = bounds.width();
        Point p = new Point();
        p.x = (int) (sat * width + bounds.left);
        p.y = (int) ((1 - val) * height + bounds.top);
        return p;
    }

    /**
     * Only saturation and value are taken from the color; the hue has to be applied through
     * setPanelColor. The thumb position is resolved in the next onDraw.
     */
    public void setColor(int color) {
        int r = Color.red(color);
        int b = Color.blue(color);
        int g = Color.green(color);
        // set saturation and value
        float[] hsv = new float[3];
        Color.RGBToHSV(r, g, b, hsv);
        mSat = hsv[1];
        mVal = hsv[2];
        invalidate();
    }

    public int getColor() {
        return mColor;
    }

    boolean isByUser = false;

    /**
     * Lets callers force the next draw to report its color to the listener.
     */
    public void setByUser(boolean b) {
        isByUser = b;
    }
}
