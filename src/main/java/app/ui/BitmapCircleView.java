/*
 * Draws a filled circle with a bitmap icon centred inside it, scaled to the view width times a
 * progress factor, and adds a thin ring when selected. The setters store the new state and call
 * invalidate so onDraw repaints with it.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import com.lordalix.hinotes.R;

public class BitmapCircleView extends View {

    boolean isSelect = false;
    /**
     * Decoded once per instance into a mutable ARGB_8888 copy; onDraw only reads it and makes a
     * scaled copy on each pass.
     */
    Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_eraser_circle).copy(Bitmap.Config.ARGB_8888, true);
    /**
     * Multiplier on the fit-to-width scale: 1 makes the icon span the view width, and smaller
     * values shrink it.
     */
    float progress = 1f;

    public BitmapCircleView(Context context) {
        super(context);
    }

    public BitmapCircleView(Context context,AttributeSet attrs) {
        super(context,attrs);
    }

    public float getProgress(){
        return  progress;
    }

    public boolean isSelect() {
        return isSelect;
    }

    @Override
    public void onDraw(Canvas canvas) {

        Paint paint = MiscUtils.createAntiAliasPaint(true);
        paint.setColor(Color.parseColor("#F9F9FA"));
        canvas.drawCircle(getWidth()/2, getHeight()/2, getWidth()/2, paint);

        // Scale that fits the bitmap to the view width, e.g. a 120 px view over a 60 px bitmap
        // gives 2, and progress 0.5 makes it 1; the 0.1 floor keeps the icon from shrinking to
        // nothing.
        float bitMapScale = (float)getWidth()/bitmap.getWidth();
        Matrix matrix = new Matrix();
        bitMapScale = bitMapScale * progress;
        if (bitMapScale < 0.1f){
            bitMapScale = 0.1f;
        }
        matrix.setScale(bitMapScale, bitMapScale);
        Bitmap bitmap1 = Bitmap.createBitmap(bitmap,0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Each offset is half the view size minus half the scaled bitmap size, which centres the
        // icon.
        canvas.drawBitmap(bitmap1, getWidth()/2 - bitmap.getWidth()/2*bitMapScale, getHeight()/2-bitmap.getHeight()/2*bitMapScale, paint);
        // The scaled copy is recycled right after drawing because a new one is created on every
        // pass.
        bitmap1.recycle();

        if (isSelect){
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor("#3783F5"));
            paint.setStrokeWidth(DensityUtil.dpToPx(1));

            Path path = new Path();
            // The radius is inset by half the stroke width so the 1 dp ring stays inside the view
            // bounds.
            path.addCircle(getWidth()/2, getHeight()/2, getWidth()/2 - DensityUtil.dpToPx(1)/2, Path.Direction.CCW);
            canvas.drawPath(path, paint);
        }

    }

    public void setProgress(float progress){
        this.progress = progress;
        invalidate();
    }

    public void setSelect(boolean select){
        isSelect = select;
        invalidate();
    }
}
