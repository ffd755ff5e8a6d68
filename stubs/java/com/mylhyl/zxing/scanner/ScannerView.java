// Stand-in for mylhyl zxing-scanner's ScannerView (not served by any registry here): a plain View
// that keeps the scanner options and the completion listener and draws a dark preview area with a
// viewfinder frame. No camera is opened (a camera device cannot run here), so no code is decoded.
package com.mylhyl.zxing.scanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/** Camera scanner view; see the note above: the preview stays empty. */
public class ScannerView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private OnScannerCompletionListener listener;
    private boolean scanFullScreen;
    private boolean hideLaserFrame;
    private boolean resumed;

    public ScannerView(Context context) {
        this(context, null);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        this.listener = listener;
    }

    /** Scans the whole view instead of the centre frame. */
    public ScannerView isScanFullScreen(boolean scanFullScreen) {
        this.scanFullScreen = scanFullScreen;
        invalidate();
        return this;
    }

    /** Hides the viewfinder frame and laser line. */
    public ScannerView isHideLaserFrame(boolean hideLaserFrame) {
        this.hideLaserFrame = hideLaserFrame;
        invalidate();
        return this;
    }

    /** Starts the preview (here: marks the view as scanning). */
    public void onResume() {
        resumed = true;
        invalidate();
    }

    /** Stops the preview. */
    public void onPause() {
        resumed = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        canvas.drawColor(resumed ? 0xFF202020 : Color.BLACK);
        if (hideLaserFrame || w == 0 || h == 0) {
            return;
        }
        if (scanFullScreen) {
            frame.set(0, 0, w, h);
        } else {
            int side = Math.min(w, h) * 5 / 8;
            int left = (w - side) / 2;
            int top = (h - side) / 2;
            frame.set(left, top, left + side, top + side);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF3782F3);
        canvas.drawRect(frame, paint);
    }
}
