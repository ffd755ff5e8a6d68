/*
 * Keeps a GraffitiView in step with its drawing surface's lifecycle. Creation makes the page
 * touchable and requests a throttled invalidate. Destruction makes the page untouchable and
 * dismisses the zoom popup. A resize records the size both statically and on the view, flags a
 * rebuild, drops queued refresh and draw work, redraws at once and posts two follow-up tasks.
 */
package app.ui;

import android.view.SurfaceHolder;

import com.lordalix.hinotes.widget.GraffitiView;

public final class DrawingSurfaceCallback implements SurfaceHolder.Callback {
    public final GraffitiView view;

    public DrawingSurfaceCallback(GraffitiView drawingSurfaceView) {
        this.view = drawingSurfaceView;
    }

    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        LogUtil.d("surfaceChanged", width + "   " + height);
        // Zero or negative sizes are skipped, so the stored canvas size is never set to an empty
        // area.
        if (width > 0 && height > 0) {
            // These are static, so they are shared by every GraffitiView, while the fields
            // below belong to this view only.
            GraffitiView.canvasWidth = width;
            GraffitiView.canvasHeight = height;
            // value is not used here
            int kind = StrokePath.KIND_NONE;
            GraffitiView surfaceView = this.view;
            surfaceView.surfaceWidth = width;
            surfaceView.surfaceHeight = height;
            surfaceView.needsRebuild = true;
            // Pending tasks queued before the resize are cancelled, so only work scheduled after
            // the rebuild flag is set remains.
            FutureTracker refreshQueue = surfaceView.refreshQueue;
            if (refreshQueue != null) {
                refreshQueue.cancelPending();
            }
            FutureTracker drawTaskQueue = surfaceView.drawTaskQueue;
            if (drawTaskQueue != null) {
                drawTaskQueue.cancelPending();
            }
            this.view.requestRedraw();
            // The two follow-ups fire 60 ms and 160 ms after the immediate redraw.
            this.view.postDelayed(new TaskRunner(this, 0), 60);
            this.view.postDelayed(new TaskRunner(this, 1), 160);
        }
    }

    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        this.view.pageTouchable = true;
        this.view.invalidateThrottled();
    }

    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        this.view.pageTouchable = false;
        this.view.dismissPageZoomPopup();
    }
}
