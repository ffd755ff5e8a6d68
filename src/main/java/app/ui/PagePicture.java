/*
 * Records a page into this Picture: drawPage ends any open recording and, when pageRect is set,
 * records a backgroundColor fill plus the bitmap scaled into pageRect. setPageData only stores
 * inputs for the next drawPage. Recording, ending and drawing all hold this object's monitor.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.RectF;

import com.lordalix.hinotes.widget.PageRect;

/**
 * 用于绘制页面的类
 */
public final class PagePicture extends Picture {
    public int width;
    public int height;
    public PageRect pageRect;
    public Bitmap bitmap;
    public boolean recording = false;
    public int backgroundColor;

    @Override
    public final Canvas beginRecording(int width, int height) {
        synchronized (this) {
            // Set under the lock so drawPage can tell that a recording was opened and must be
            // ended first.
            recording = true;
            return super.beginRecording(width, height);
        }
    }

    /**
     * Drawing ends a recording still open; the page thread and the render thread draw this picture,
     * so they end and draw it one at a time, under the lock drawPage records in.
     */
    @Override
    public synchronized void endRecording() {
        super.endRecording();
    }

    @Override
    public synchronized void draw(Canvas canvas) {
        super.draw(canvas);
    }

    /**
     * 绘制页面
     */
    public final void drawPage() {
        // The monitor is reentrant, so the nested endRecording and beginRecording calls here do
        // not block on it.
        synchronized (this) {
            Canvas canvas;
            if (recording) {
                endRecording();
            }
            // With no pageRect an open recording is still ended, but nothing new is recorded.
            if (pageRect != null) {
                //开始录制绘图
                canvas = beginRecording(width, height);
                //绘制背景颜色
                canvas.drawColor(backgroundColor);
                //缩放
                float rectWidth = pageRect.right - pageRect.left;
                float rectHeight = pageRect.bottom - pageRect.top;
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                if (bitmap != null) {
                    Matrix matrix = new Matrix();
                    // Scale first, then translate, so the offset is not scaled: a 200-pixel-wide
                    // bitmap in a rect from 100 to 500 scales by 400 / 200 = 2 and its left edge
                    // lands at 100.
                    matrix.setScale(rectWidth / bitmap.getWidth(), rectHeight / bitmap.getHeight());
                    matrix.postTranslate(pageRect.left, pageRect.top);
                    canvas.drawBitmap(bitmap, matrix, paint);
                }
            }
        }
    }

    public final void setPageData(PageRect pageRect, int width, int height, int backgroundColor, Bitmap bitmap) {
        this.width = width;
        this.height = height;
        this.pageRect = pageRect;
        this.bitmap = bitmap;
        this.backgroundColor = backgroundColor;
        LogUtil.log("jsonjson",backgroundColor+"");
    }
}
