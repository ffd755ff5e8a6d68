/*
 * Draws a horizontal hue bar and a round thumb on it. The bar is rendered once into a cached
 * bitmap with rounded ends. The thumb's x comes either from touch moves or from a hue passed to
 * setColor, which the next draw turns into a position. Each draw reads the bitmap pixel under the
 * thumb as the current color. When a listener is set, the draw also pushes that color into the
 * ColorPickerPanel reached through ColorPickerCallbacks. isTouch controls the thumb's shadow, and
 * isByUser marks a change made by touch until a draw with a listener clears it.
 */
package app.ui;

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

import com.lordalix.hinotes.been.ColorBeen;

/**
 * A view that displays a hue slider for the color picker.
 */
// A view that displays a hue slider for the color picker.
public class HueSliderView extends View {
    /**
     * Public constructor.
     *
     * @param context The context
     * @param attrs   The attributes of the XML tag that is inflating the view
     */
    public HueSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Public constructor.
     *
     * @param context The context
     */
    public HueSliderView(Context context) {
        super(context);
    }

    /**
     * Set by every touch event and cleared only in onDraw, after a listener has been notified.
     */
    public boolean isByUser() {
        return isByUser;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The bar bitmap is built only while bitmap is null, using the view's size at that moment.
        // The thumb starts at height/2, the left end of the bar.
        if (bitmap == null) {
            mTouchX = getHeight() / 2;
            // The bar is height/1.7 tall and centered vertically. For example, height 85 gives
            // rectHeight 50 and top (85-50)/2 = 17.5, truncated to 17.
            int rectHeight = (int) (getHeight() / 1.7f);
            int top = (int) (((float) getHeight() - rectHeight) / 2);
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas bitCanvas = new Canvas(bitmap);
            // The bar is inset by half the view height on each side, which leaves room for the
            // thumb.
            mDrawRect = new Rect(getHeight() / 2, top, getWidth() - getHeight() / 2, top + rectHeight);
            // One vertical one-pixel line is drawn per column of the bar.
            int lineCount = (int) (mDrawRect.width() + 0.5f);
            // Hues step down from 360 by 360/lineCount and are drawn in reverse order. With
            // lineCount 4 the stored hues are 360, 270, 180, 90, and they are drawn left to right
            // as 90, 180, 270, 360.
            float hue = 360.0f;
            int[] colors = new int[lineCount];
            for (int i = 0; i < lineCount; i++) {
                colors[i] = Color.HSVToColor(new float[]{hue, 1.0f, 1.0f});
                hue -= 360.0f / lineCount;
            }
            Paint linePaint = new Paint();
            linePaint.setStrokeWidth(1f);
            for (int i2 = 0; i2 < colors.length; i2++) {
                linePaint.setColor(colors[(colors.length - 1) - i2]);
                bitCanvas.drawLine((float) ((getHeight() / 2) + i2), (float) top, (float) ((getHeight() / 2) + i2), (float) (top + rectHeight), linePaint);
            }
            // Clear the corners outside the rounded rect.
            Path path = new Path();
            path.addRoundRect(new RectF(mDrawRect), rectHeight / 2, rectHeight / 2, Path.Direction.CCW);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            Path path2 = new Path();
            path2.addRect(new RectF(mDrawRect), Path.Direction.CCW);
            // REVERSE_DIFFERENCE keeps the plain rectangle minus the rounded one, which is only
            // the four corners. Drawing those corners with CLEAR makes them transparent.
            path.op(path2, Path.Op.REVERSE_DIFFERENCE);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            bitCanvas.drawPath(path, paint);
        }
        Paint paint2 = MiscUtils.createAntiAliasPaint(true);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint2);
        // A hue from setColor is turned into x = hue*width/360 + left and then reset to -1, so it
        // is applied only once. For example, width 300, left 40 and hue 120 give x 160.
        if (hue != -1.0f) {
            Rect rect = mDrawRect;
            float width = rect.width();
            Point point = new Point();
            int x = (int) ((hue * width) / 360.0f + rect.left);
            point.x = x;
            point.y = (rect.top + rect.bottom) / 2;
            hue = -1.0f;
            mTouchX = x;
        }
        // The thumb is clamped on the right to bitmap width minus (height/3)*2 in integer math,
        // and on the left to 1. For example, width 400 and height 60 give a limit of 360.
        if (mTouchX >= (float) (bitmap.getWidth() - (getHeight() / 3 * 2))) {
            mTouchX = (float) (bitmap.getWidth() - (getHeight() / 3 * 2));
        }
        if (mTouchX <= 0.0f) {
            mTouchX = 1.0f;
        }
        // The color is sampled from the middle row of the bitmap at the thumb's x.
        color = bitmap.getPixel((int) mTouchX, bitmap.getHeight() / 2);
        if (onColorChangeListener != null) {
            boolean isByUser = isTouch;
            ColorChangeListener listener = onColorChangeListener;
            // The listener is assumed to be a ColorPickerCallbacks; any other listener type fails
            // this cast.
            ColorPickerPanel panel = ((ColorPickerCallbacks) listener).picker;
            int pickedColor = panel.pickedColor;
            // A pickedColor of 0 means unset. It is filled from the adapter's selected color, or
            // from defaultColor when nothing is selected.
            if (pickedColor == 0) {
                ColorBeen current = panel.adapter.getSelectedColor();
                if (current != null) {
                    panel.pickedColor = current.getColor();
                } else {
                    panel.pickedColor = panel.defaultColor;
                }
                pickedColor = panel.pickedColor;
            }
            // A draw not caused by touch clears panel.pickedColor. The local pickedColor captured
            // above is still passed to setColor below.
            if (!isByUser) {
                panel.pickedColor = 0;
            }
            panel.colorPicker.setByUser(panel.hueSlider.isByUser());
            panel.colorPicker.setPanelColor(color);
            panel.colorPicker.setColor(pickedColor);
            // Cleared so that later redraws without touch count as programmatic.
            this.isByUser = false;
        }
        Path path3 = new Path();
        // The outer white circle has radius (height - distances)/2 and the inner colored circle
        // 0.4*(height - distances). With height 60 and distances 10 that gives 25 and 20.
        path3.addCircle(mTouchX, (float) (getHeight() / 2), (getHeight() - distances) / 2.0f, Path.Direction.CCW);
        Path path4 = new Path();
        path4.addCircle(mTouchX, (float) (getHeight() / 2), (getHeight() - distances) * 0.4f, Path.Direction.CCW);
        Paint circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        // The shadow is larger while a finger is down.
        if (isTouch) {
            circlePaint.setShadowLayer(7.0f, 0.0f, 0.0f, Color.parseColor("#55272727"));
        } else {
            circlePaint.setShadowLayer(4.0f, 0.0f, 0.0f, Color.parseColor("#55272727"));
        }
        circlePaint.setColor(Color.WHITE);
        canvas.drawPath(path3, circlePaint);
        // The shadow is removed so the inner color fill is drawn flat.
        circlePaint.setShadowLayer(0.0f, 0.0f, 0.0f, Color.parseColor("#55272727"));
        circlePaint.setColor(color);
        canvas.drawPath(path4, circlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Only moves update x, clamped to the bar ends inset by height/2 + 1.
        if (action == MotionEvent.ACTION_DOWN) {
            isTouch = true;
        } else if (action == MotionEvent.ACTION_UP) {
            isTouch = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            mTouchX = motionEvent.getX();
            if (mTouchX < (getHeight() / 2) + 1) {
                mTouchX = (getHeight() / 2) + 1;
            }
            if (mTouchX > (getWidth() - (getHeight() / 2)) - 1) {
                mTouchX = (getWidth() - (getHeight() / 2)) - 1;
            }
        }
        // Every action, including down and up, marks the change as user-made and redraws.
        // Returning true keeps the rest of the gesture coming to this view.
        isByUser = true;
        invalidate();
        return true;
    }

    Bitmap bitmap;

    /**
     * Only the hue from RGBToHSV is kept. It becomes the thumb position at the next draw.
     */
    public void setColor(int argb) {
        Color.alpha(argb);
        int red = Color.red(argb);
        int blue = Color.blue(argb);
        int green = Color.green(argb);
        float[] fArr = new float[3];
        Color.RGBToHSV(red, green, blue, fArr);
        hue = fArr[0];
        invalidate();
    }

    Rect mDrawRect;
    /**
     * Subtracted from the view height to size the thumb circles.
     */
    float distances = 10f;
    float mTouchX;
    boolean isTouch = false;
    int color = -16711936;
    /**
     * -1 means no hue is waiting to be applied.
     */
    float hue = -1f;
    boolean isByUser = false;

    /**
     * Once set, the listener's panel is updated on every draw.
     */
    public void setOnColorChangeListener(ColorChangeListener listener) {
        onColorChangeListener = listener;
    }

    ColorChangeListener onColorChangeListener;
}
