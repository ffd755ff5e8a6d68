/*
 * Picture whose canvas is created on demand: getCanvas starts a recording at the stored width and
 * height, which come from the view at construction and can be changed with setCWidth and
 * setCHeight. beginRecording closes any open recording first and draws a 0.1-radius circle at the
 * origin before returning the canvas.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.view.View;

public final class RecordingPicture extends Picture {
    public boolean recording = false;
    public Canvas recordingCanvas;
    public int width, height;

    public RecordingPicture(View v) {
        super();
        // The size is read only here; a view that has not been laid out gives 0 by 0 until the
        // setters change it.
        width = v.getWidth();
        height = v.getHeight();
    }

    public void setCWidth(int width) {
        this.width = width;
    }

    public void setCHeight(int height) {
        this.height = height;
    }

    @Override
    public Canvas beginRecording(int width, int height) {
        if (recording) {
            endRecording();
        }
        recording = true;
        endRecording();
        recordingCanvas = super.beginRecording(width, height);
        Paint p = new Paint();
        recordingCanvas.drawCircle(0, 0, 0.1f, p);
        return recordingCanvas;
    }

    @Override
    public void endRecording() {
        recordingCanvas = null;
        super.endRecording();
        recording = false;
    }

    public Canvas getCanvas() {
        // endRecording sets the canvas to null, so the next call after it starts a new recording.
        if (recordingCanvas == null) {
            beginRecording(width, height);
        }
        return recordingCanvas;
    }
}
