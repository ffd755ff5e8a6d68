package app.ui;

import android.view.SurfaceHolder;

import com.lordalix.hinotes.widget.DrawingSurfaceView;

public final class DrawingSurfaceCallback implements SurfaceHolder.Callback {
    public final DrawingSurfaceView view;

    public DrawingSurfaceCallback(DrawingSurfaceView drawingSurfaceView) {
        this.view = drawingSurfaceView;
    }

    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        LogUtil.d("surfaceChanged", width + "   " + height);
        // A zero or negative size skips everything, so both the static and the per-view sizes keep
        // their previous values.
        if (width > 0 && height > 0) {
            // These are static, so they are shared by every DrawingSurfaceView, while the fields
            // below belong to this view only.
            DrawingSurfaceView.canvasWidth = width;
            DrawingSurfaceView.canvasHeight = height;
            // value is not used here
            int kind = StrokePath.KIND_NONE;
            DrawingSurfaceView surfaceView = this.view;
            surfaceView.surfaceWidth = width;
            surfaceView.surfaceHeight = height;
            surfaceView.needsRebuild = true;
            ActionState refreshQueue = surfaceView.refreshQueue;
            // Either queue may not exist yet, so each is null-checked before reset.
            if (refreshQueue != null) {
                refreshQueue.reset();
            }
            ActionState drawTaskQueue = surfaceView.drawTaskQueue;
            if (drawTaskQueue != null) {
                drawTaskQueue.reset();
            }
            this.view.redraw();
            // Two delayed follow-ups, at 60 and 160 ms, come after the immediate redraw.
            this.view.postDelayed(new TaskRunner(this, 0), 60);
            this.view.postDelayed(new TaskRunner(this, 1), 160);
        }
    }

    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        DrawingSurfaceView surfaceView = this.view;
        // Touch is enabled only while the surface exists. surfaceDestroyed turns it off again.
        surfaceView.pageTouchable = true;
        surfaceView.invalidateThrottled();
    }

    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        DrawingSurfaceView surfaceView = this.view;
        surfaceView.pageTouchable = false;
        surfaceView.dismissPageZoomPopup();
    }
}
