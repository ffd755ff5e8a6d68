/*
 * Draws a horizontal hue bar with a round thumb and reports the color under the thumb. onDraw
 * builds the bar bitmap once, places the thumb from a pending setColor hue or from the last drag
 * position, and samples the bitmap's middle row there. It then calls the listener on every draw,
 * passing whether a finger is down. Touch events only record position and state and trigger a
 * redraw. For touch-driven redraws, isByUser is still true during that callback and is cleared
 * after it.
 */
package com.lordalix.hinotes.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSeekView extends View {


    Bitmap bitmap;
    Rect mDrawRect;
    boolean isTouch = false;
    float mTouchX;
    /**
     * Subtracted from the view height when sizing the thumb, leaving a margin above and below it.
     */
    float distances = 10;
    int color = Color.GREEN;
    /**
     * Pending hue from setColor, or -1 when there is none; onDraw consumes it.
     */
    float hue = -1;
    OnColorChangeListener onColorChangeListener;
    boolean isByUser = false;

    public ColorSeekView(Context context) {
        super(context);
        initView();
    }

    public ColorSeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ColorSeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only ACTION_MOVE updates the position, so a tap without movement leaves the
                // thumb where it was.
                isTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                mTouchX = event.getX();
                // Keeps the thumb center between h/2+1 and w-h/2-1, the ends of the bar area.
                if(mTouchX< getHeight()/2+1){
                    mTouchX =getHeight()/2 +1;
                }
                if(mTouchX >getWidth() - getHeight()/2 -1){
                    mTouchX =getWidth() -getHeight()/2 -1;
                }
                break;
            case MotionEvent.ACTION_UP:
                isTouch = false;
                break;
        }
        // Set for every touch event, including ones that do not move the thumb.
        isByUser = true;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            // The thumb starts at the left end of the bar when the bitmap is first built.
            mTouchX = getHeight()/2;

            // Example: a 68-pixel-high view gives a 40-pixel bar from y 14 to 54. Horizontally the
            // bar spans h/2 to w-h/2, leaving half the height at each end for the thumb.
            int barHeight = (int) (getHeight() / 1.7f);
            int drawTop = (int) ((getHeight() - barHeight) / 2f);
            int drawBottom = drawTop + barHeight;

            bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                    Bitmap.Config.ARGB_8888);

            Canvas canvas1 = new Canvas(bitmap);

            mDrawRect = new Rect(getHeight() / 2, drawTop, getWidth() - getHeight() / 2, drawBottom);

            int drawWidth = (int) (mDrawRect.width() + 0.5f);
            int[] colors = new int[drawWidth];
            float hue = 360f;

            // colors[i] has hue 360 - i*360/n. Drawing them in reverse gives column i the hue
            // (i+1)*360/n, so hue rises from left to right; with n 360, the left column has hue 1
            // and the right one 360.
            for (int i = 0; i < colors.length; i++) {
                colors[i] = Color.HSVToColor(new float[]{hue, 1f, 1f});
                hue -= 360f / colors.length;
            }

            Paint paint = new Paint();

            paint.setStrokeWidth(1f);
            for (int i = 0; i < colors.length; i++) {
                paint.setColor(colors[colors.length - 1 - i]);
                canvas1.drawLine(i + getHeight() / 2, drawTop, i + getHeight() / 2, drawBottom, paint);
            }


            Path path1 = new Path();
            path1.addRoundRect(new RectF(mDrawRect), barHeight / 2, barHeight / 2, Path.Direction.CCW);
            Path path2 = new Path();

            Paint paintClear = new Paint();
            paintClear.setAntiAlias(true);
            path2.addRect(new RectF(mDrawRect), Path.Direction.CCW);
            // Keeps only the corners outside the pill shape, whose radius is half the bar height,
            // and clears them to transparent.
            path1.op(path2, Path.Op.REVERSE_DIFFERENCE);
            paintClear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas1.drawPath(path1, paintClear);
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        // The pending hue overrides the last touch and is then reset, so later draws follow drags.
        if(hue!=-1){
            Point point = hueToPoint(hue);
            hue  =-1;
            mTouchX = point.x;
        }
        // The upper limit is the width minus two thirds of the height, using integer division; a
        // 400x60 view caps x at 360. Positions at or below zero become 1.
        if(mTouchX>=bitmap.getWidth()-2*(getHeight()/3)){
            mTouchX =bitmap.getWidth()-2*(getHeight()/3);
        }
        if(mTouchX<=0){
            mTouchX = 1;
        }
        // The middle row always lies inside the bar, so the sample is a hue color.
        color = bitmap.getPixel((int) mTouchX, bitmap.getHeight() / 2);
        // Called on every draw, not just user-driven ones; listeners can check isByUser() to tell
        // touch-driven updates apart.
        if (onColorChangeListener != null) {
            onColorChangeListener.onColorChange(color,isTouch);
            isByUser = false;
        }

        Path path = new Path();
        // For a height of 60, the white outer circle has radius 25 and the colored inner one 20.
        path.addCircle(mTouchX, getHeight() / 2, (getHeight()-distances )/ 2f, Path.Direction.CCW);

        Path path1 = new Path();
        path1.addCircle(mTouchX, getHeight() / 2, 0.4f * (getHeight()-distances), Path.Direction.CCW);

        Paint paint1 = new Paint();

        paint1.setAntiAlias(true);
        paint1.setStyle(Paint.Style.FILL);
        if (isTouch) {
            paint1.setShadowLayer(7, 0, 0, Color.parseColor("#55272727"));
        } else {
            paint1.setShadowLayer(4, 0, 0, Color.parseColor("#55272727"));
        }
        paint1.setColor(Color.WHITE);
        canvas.drawPath(path, paint1);

        paint1.setShadowLayer(0, 0, 0, Color.parseColor("#55272727"));
        paint1.setColor(color);
        canvas.drawPath(path1, paint1);
    }

    private Point hueToPoint(float hue) {
        final Rect bounds = mDrawRect;
        final float width = bounds.width();
        Point point = new Point();
        // Linear map of hue 0..360 across mDrawRect. A 300-pixel bar starting at left 30 puts hue
        // 120 at x 130. This needs mDrawRect, which the first onDraw builds.
        point.x = (int)(hue*width/360f+bounds.left);
        point.y =  (bounds.top+bounds.bottom)/2;
        return point;
    }



    /**
     * Only the hue is kept; saturation, value and alpha are not used. The thumb moves on the next
     * draw.
     */
    public void setColor(int color) {
        Color.alpha(color);
        int r = Color.red(color);
        int b = Color.blue(color);
        int g = Color.green(color);
        // set hue
        float[] hsv = new float[3];
        Color.RGBToHSV(r, g, b, hsv);
        hue = hsv[0];
        invalidate();
    }

    public boolean isByUser() {
        return isByUser;
    }

    public static interface OnColorChangeListener {
        /**
         * isTouch is true between ACTION_DOWN and ACTION_UP.
         */
        public void onColorChange(int color,boolean isTouch);
    }

    public void setOnColorChangeListener(OnColorChangeListener onColorChangeListener) {
        this.onColorChangeListener = onColorChangeListener;
    }
}
