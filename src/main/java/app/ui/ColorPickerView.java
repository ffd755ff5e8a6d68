/*
 * Custom view that shows a saturation/value panel for one hue and lets the user pick a color by
 * touching it. onDraw builds the panel bitmap lazily, turns either a touch point or a pending
 * saturation/value pair into bitmap coordinates, samples the pixel there into mColor and draws a
 * ring marker. onTouchEvent and setColor only store state and invalidate, so the picked color
 * changes only inside onDraw. The panel is inset by half of mTouchWidth, 25 pixels, on every side
 * so the marker can reach the edges without being cut off.
 */
package app.ui;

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

public class ColorPickerView extends View {
    public ColorPickerView(Context context) {
        super(context);
    }

    public int getColor() {
        return mColor;
    }

    Bitmap mPanelBitmap;
    Bitmap mColorPickerBitmap;
    int mPanelColor = 0xffff0000;
    Rect mRect;
    float mRound = 20;
    float mTouchX = 0;
    float mTouchY = 0;
    boolean isTouch = true;
    /**
     * Pending saturation and value from setColor, with -1 meaning none; onDraw consumes them once
     * and resets both to -1.
     */
    float mSat = -1;
    float mVal = -1;
    /**
     * Touch handling sets this so the next onDraw reports the color to the listener; setColor
     * leaves it alone, so a programmatic change does not notify.
     */
    boolean isByUser = false;
    int mTouchWidth = 50;
    int mColor;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mPanelBitmap == null) {
            //绘制颜色选择器
            mPanelBitmap = Bitmap.createBitmap(getWidth() - mTouchWidth, getHeight() - mTouchWidth, Bitmap.Config.ARGB_8888);
            mPanelBitmap.setHasAlpha(true);
            Canvas panelCanvas = new Canvas(mPanelBitmap);

            //绘制矩形
            mRect = new Rect(0, 0, getWidth() - mTouchWidth, getHeight() - mTouchWidth);
            // A vertical white-to-black gradient is multiplied with a horizontal white-to-hue
            // gradient: saturation rises from left to right and value falls from top to bottom, so
            // the top-right corner is the pure panel color and the bottom row is black.
            Shader valShader = new LinearGradient(mRect.left, mRect.top, mRect.left, mRect.bottom, 0xffffffff, 0xff000000, Shader.TileMode.CLAMP);
            Shader satShader = new LinearGradient(mRect.left, mRect.top, mRect.right, mRect.top, 0xffffffff, mPanelColor, Shader.TileMode.CLAMP);
            Shader shader = new ComposeShader(valShader, satShader, PorterDuff.Mode.MULTIPLY);
            Paint paint = new Paint();
            paint.setShader(shader);
            panelCanvas.drawRect(mRect, paint);

            // Sampling uses this copy, made before the corners are cleared, so picks near a corner
            // still return an opaque color.
            mColorPickerBitmap = mPanelBitmap.copy(Bitmap.Config.ARGB_8888, true);

            //裁剪圆角
            Path circlePath = new Path();
            circlePath.addRoundRect(new RectF(mRect), mRound, mRound, Path.Direction.CCW);
            //反面板
            Paint clearPaint = new Paint();
            clearPaint.setAntiAlias(true);

            Path path = new Path();
            path.addRect(new RectF(mRect), Path.Direction.CCW);
            // REVERSE_DIFFERENCE leaves the full rectangle minus the rounded one, that is only the
            // four corner slivers, which the CLEAR paint then erases.
            circlePath.op(path, Path.Op.REVERSE_DIFFERENCE);

            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            panelCanvas.drawPath(circlePath, clearPaint);
        }

        canvas.drawBitmap(mPanelBitmap, mTouchWidth / 2, mTouchWidth / 2, new Paint());

        // Picks a color when a touch point exists or setColor left a pending value; otherwise the
        // marker's inner disc shows plain gray.
        if (mTouchX != -1 && mTouchY != -1 || mSat != -1 || mVal != -1) {
            int x, y;
            if (mVal == -1 && mSat == -1) {
                //计算xy
                x = (int) mTouchX - mTouchWidth / 2;
                y = (int) mTouchY - mTouchWidth / 2;
            } else {
                //根据sv计算xy
                float sat = mSat;
                float lum = mVal;
                Rect rect = new Rect(mRect);
                float h = rect.height();
                float w = rect.width();
                Point s = new Point();
                // With a 200x100 panel, sat 0.5 gives x 100 and value 0.75 gives y 25, so the
                // marker is stored at view position 125, 50.
                s.x = x = (int) (sat * w + rect.left);
                s.y = y = (int) ((1 - lum) * h + rect.top);

                mTouchX = x + mTouchWidth / 2;
                mTouchY = y + mTouchWidth / 2;
                mVal = -1;
                mSat = -1;
            }
            // Clamping keeps getPixel inside the bitmap and moves the marker to match, since
            // touches past the far edges are clamped only here.
            if (x <= 0) {
                x = 1;
                mTouchX = mTouchWidth / 2 + 1;
            }
            if (x >= mPanelBitmap.getWidth()) {
                x = mPanelBitmap.getWidth() - 1;
                mTouchX = mTouchWidth / 2 + x;
            }

            if (y <= 0) {
                y = 1;
                mTouchY = mTouchWidth / 2 + 1;
            }
            if (y >= mPanelBitmap.getHeight()) {
                y = mPanelBitmap.getHeight() - 1;
                mTouchY = mTouchWidth / 2 + y;
            }

            //取色
            mColor = mColorPickerBitmap.getPixel(x, y);
        } else {
            mColor = 0xff888888;
        }
        LogUtil.d("isByUser", isByUser + "");
        // The flag is cleared before the callback, so a redraw triggered from inside the listener
        // does not report again.
        if (onColorChangeListener != null && isByUser) {
            isByUser = false;
            onColorChangeListener.onColorChange(mColor);
        }

        //绘制外圆
        Path ballPath = new Path();
        // Marker radius is 25 when no finger is down and 35 while pressed, and the colored inner
        // disc is 80% of that.
        ballPath.addCircle(mTouchX, mTouchY, (float) (isTouch ? mTouchWidth / 2 : mTouchWidth * 1.4 / 2), Path.Direction.CCW);

        //绘制内圆
        Path inPath = new Path();
        inPath.addCircle(mTouchX, mTouchY, (float) ((isTouch ? mTouchWidth / 2 : mTouchWidth * 1.4 / 2) * 0.8), Path.Direction.CCW);


        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        if (isTouch) {
            paint.setShadowLayer(7, 0, 0, Color.parseColor("#55272727"));
        } else {
            paint.setShadowLayer(4, 0, 0, Color.parseColor("#55272727"));
        }
        canvas.drawPath(ballPath, paint);

        paint.setColor(mColor);
        paint.setShadowLayer(0, 0, 0, Color.parseColor("#55272727"));
        canvas.drawPath(inPath, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN has no break and falls through into ACTION_MOVE, so the first touch also
        // moves the marker; only the near edges are clamped there.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouch = false;
            case MotionEvent.ACTION_MOVE:
                mTouchX = event.getX();
                mTouchY = event.getY();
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
            case MotionEvent.ACTION_CANCEL:
            default:
                isByUser = true;
                invalidate();
                break;
        }

        return true;
    }

    public void setByUser(boolean b) {
        this.isByUser = b;
    }

    /**
     * Only saturation and value are kept and the hue is dropped, because the panel's hue comes
     * from setPanelColor.
     */
    public void setColor(int color) {
        int r = Color.red(color);
        int b = Color.blue(color);
        int g = Color.green(color);
        float[] mHSV = new float[3];
        Color.RGBToHSV(r, g, b, mHSV);

        mSat = mHSV[1];
        mVal = mHSV[2];
        invalidate();
    }

    ColorChangeListener2 onColorChangeListener;

    public void setOnColorChangeListener(ColorChangeListener2 onColorChangeListener) {
        this.onColorChangeListener = onColorChangeListener;
    }

    public void setPanelColor(int panelColor) {
        this.mPanelColor = panelColor;
        // Dropping the bitmap makes the next onDraw rebuild both the panel and the sampling copy
        // with the new hue.
        mPanelBitmap = null;
        invalidate();
    }

}
