/*
 * Backs a SurfaceView with a bitmap canvas for host tests. getHolder always returns the one
 * CanvasHolder, show fires its surfaceCreated callbacks and then a size change, and every lock
 * hands out a canvas over the same frame bitmap.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The window system's part of a SurfaceView: its canvas is a bitmap of the view's size, and
 * {@link #show()} reports the surface as created and sized, as Android does once the view is laid out.
 */
@Implements(SurfaceView.class)
public class ShadowCanvasSurfaceView extends ShadowSurfaceView {
    @RealObject SurfaceView view;
    final CanvasHolder holder = new CanvasHolder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    void show() {
        // Loops over an array copy, so a callback that adds or removes callbacks does not disturb
        // the loop.
        for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            callback.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(0, view.getWidth(), view.getHeight());
    }

    class CanvasHolder extends FakeSurfaceHolder {
        Bitmap frame;

        @Override
        public Canvas lockCanvas() {
            // At least 1 pixel each way, since a bitmap cannot be created with a zero size before
            // layout.
            int w = Math.max(1, view.getWidth());
            int h = Math.max(1, view.getHeight());
            // The frame is kept while the size holds, so earlier drawing stays; a new size starts
            // a blank bitmap.
            if (frame == null || frame.getWidth() != w || frame.getHeight() != h) {
                frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }
            return new Canvas(frame);
        }

        @Override
        public Canvas lockHardwareCanvas() {
            return lockCanvas();
        }
    }
}
