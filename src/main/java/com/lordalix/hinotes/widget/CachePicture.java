/*
 * Keeps a Picture that remembers a canvas size. getCanvas begins a recording at that size whenever
 * no canvas is held, and clear discards what was drawn by ending and restarting the recording. The
 * size comes from the view at construction, so a view that is not laid out yet gives 0 × 0 until
 * setCWidth and setCHeight are called.
 */
package com.lordalix.hinotes.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.view.View;

/**
 * 画笔顶层绘图的Picture
 */
public class CachePicture  extends Picture {
    Canvas canvas;
    boolean isBeginNing = false;
    int cWidth;
    int cHeight;

    public CachePicture(View v) {
        super();
        cWidth = v.getWidth();
        cHeight = v.getHeight();
    }

    /**
     * Copies the recorded content through Picture's copy constructor, plus the stored size; the
     * canvas is not copied, so getCanvas on the copy starts a new recording.
     */
    public CachePicture(CachePicture picture) {
        super(picture);
        this.cWidth = picture.cWidth;
        this.cHeight = picture.cHeight;
    }

    @Override
    public Canvas beginRecording(int width, int height) {
        if (isBeginNing) {
            endRecording();
        }
        isBeginNing = true;
        endRecording();
        canvas = super.beginRecording(width, height);
        // Every new recording begins with a circle of radius 0.1 at the origin.
        canvas.drawCircle(0, 0, 0.1f, new Paint());
        return canvas;
    }

    @Override
    public void endRecording() {
        // Clearing canvas makes the next getCanvas call start a fresh recording.
        canvas = null;
        super.endRecording();
        isBeginNing = false;
    }

    /**
     * Both branches save the size, end the current recording and begin an empty one at that size,
     * replacing what was drawn before.
     */
    public void clear() {
        if (isBeginNing) {
            int _cWidth = cWidth;
            int _cHeight = cHeight;
            endRecording();
            beginRecording(_cWidth, _cHeight);
        } else {
            int _cWidth = cWidth;
            int _cHeight = cHeight;
            endRecording();

            beginRecording(_cWidth, _cHeight);
        }
    }

    public int getCWidth() {
        return cWidth;
    }

    public void setCWidth(int cWidth) {
        this.cWidth = cWidth;
    }

    public int getCHeight() {
        return cHeight;
    }

    public void setCHeight(int cHeight) {
        this.cHeight = cHeight;
    }

    public boolean isBeginNing() {
        return isBeginNing;
    }


    public Canvas getCanvas() {
        if(canvas == null){
            beginRecording(cWidth, cHeight);
        }
        return canvas;
    }
}
