/*
 * Custom view that draws a horizontal progress bar along its bottom edge, with a pen bitmap riding
 * at the current progress point. The pen is scaled to the view height minus twice the padding. Its
 * scaled width then sets the bar's left and right inset. setProgress redraws at once, while the
 * width and padding setters take effect on the next draw.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PenProgressView extends View {
    Bitmap penBitmap;
    /**
     * Progress is a percentage that onDraw divides by 100; nothing clamps it, so values outside 0
     * to 100 draw past the bar's ends.
     */
    float progress = 0;
    float padding;
    float barWidth;

    public PenProgressView(Context context) {
        super(context);
        initView();
    }

    public PenProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        // 加载笔形状的位图资源文件
        penBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.backup_signature_pen);
        padding = DensityUtil.dpToPx(3);
        barWidth = DensityUtil.dpToPx(4);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float bitmapHeight = getHeight() - 2 * padding;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Inset equals the pen's scaled width plus padding. For example, height 40 with padding 3
        // gives 34, and a 68 by 17 bitmap scales by 2 to 136 wide, so the inset is 139.
        float leftPadding = bitmapHeight / penBitmap.getHeight() * penBitmap.getWidth() + padding;
        float width = getWidth() - 2 * leftPadding;
        // 绘制进度条
        paint.setStrokeWidth(barWidth); // 设置线宽
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#F2F2F5"));
        canvas.drawLine(leftPadding, getHeight() - padding, leftPadding + width, getHeight() - padding, paint);
        paint.setColor(Color.parseColor("#3782F3"));
        // Same y as the grey track, drawn second so the blue progress segment lies on top of it.
        canvas.drawLine(leftPadding, getHeight() - padding, leftPadding + width * progress / 100, getHeight() - padding, paint);

        // 绘制笔
        Matrix matrix = new Matrix();
        matrix.setScale(bitmapHeight / penBitmap.getHeight(), bitmapHeight / penBitmap.getHeight());
        // Scaling happens before this translation, so the pen's left edge lands at the blue line's
        // end and its top at padding.
        matrix.postTranslate(leftPadding + width * progress / 100, padding);
        canvas.drawBitmap(penBitmap, matrix, paint);
    }

    /**
     * Only stored, with no invalidate, so the change appears on the next redraw.
     */
    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate(); // 重新绘制视图
    }
}
