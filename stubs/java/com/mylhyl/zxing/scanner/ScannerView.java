// Stand-in for mylhyl zxing-scanner's ScannerView (not served by any registry here): a FrameLayout
// that holds the scanner options, the camera preview surface and the viewfinder (the app reaches into
// them as scannerOptions, surfaceView, viewfinderView, frameZoom). No camera is opened (a camera device
// cannot run here), so no code is decoded.
package com.mylhyl.zxing.scanner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;

import app.ui.Area;
import app.ui.CameraManager;
import app.ui.CameraSurfaceView;
import app.ui.ViewfinderView;

/** Camera scanner view; see the note above: the preview stays empty. */
public class ScannerView extends FrameLayout {
    /** The scan frame area and its zoom switches. */
    public static class FrameZoom {
        public final Area frameArea = new Area();
    }

    /** Options shared with the surface view, camera manager and viewfinder. */
    public final ScannerOptions scannerOptions = new ScannerOptions();
    /** Camera preview surface (first child). */
    public final CameraSurfaceView surfaceView;
    /** Viewfinder drawn over the preview (second child). */
    public final ViewfinderView viewfinderView;
    public final FrameZoom frameZoom = new FrameZoom();
    private OnScannerCompletionListener listener;

    public ScannerView(Context context) {
        this(context, null);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        surfaceView = new CameraSurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewfinderView = new ViewfinderView(context);
        addView(viewfinderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        this.listener = listener;
    }

    /** Scans the whole view instead of the centre frame. */
    public ScannerView isScanFullScreen(boolean scanFullScreen) {
        scannerOptions.scanFullScreen = scanFullScreen;
        viewfinderView.invalidate();
        return this;
    }

    /** Hides the viewfinder frame and laser line. */
    public ScannerView isHideLaserFrame(boolean hideLaserFrame) {
        scannerOptions.viewfinderHidden = hideLaserFrame;
        viewfinderView.setVisibility(hideLaserFrame ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * Starts the preview: a fresh camera manager for the surface view, which starts the camera now
     * if its surface exists (else once it is created), and the viewfinder wired to the same manager
     * with its default sizes.
     */
    public void onResume() {
        CameraSurfaceView surfaceView = this.surfaceView;
        surfaceView.scannerOptions = scannerOptions;
        surfaceView.cameraManager = new CameraManager(surfaceView.getContext(), surfaceView.scannerOptions);
        surfaceView.captureHandler = null;
        SurfaceHolder holder = surfaceView.getHolder();
        if (surfaceView.hasSurface) {
            surfaceView.initCamera(holder);
        } else {
            holder.addCallback(surfaceView);
        }
        ViewfinderView viewfinderView = this.viewfinderView;
        viewfinderView.cameraManager = surfaceView.cameraManager;
        viewfinderView.scannerOptions = scannerOptions;
        viewfinderView.lineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        viewfinderView.cornerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        viewfinderView.cornerLength = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                getResources().getDisplayMetrics());
        viewfinderView.textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                getResources().getDisplayMetrics());
        viewfinderView.textMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics());
        viewfinderView.setVisibility(scannerOptions.viewfinderHidden ? View.GONE : View.VISIBLE);
    }

    /** Stops the preview. */
    public void onPause() {
        stopPreview();
    }

    /**
     * Stops the preview (what the pause does): drops the capture handler and the camera manager
     * the resume set, and stops listening for the surface unless it exists.
     */
    public void stopPreview() {
        CameraSurfaceView surfaceView = this.surfaceView;
        if (surfaceView.captureHandler != null) {
            surfaceView.captureHandler.removeCallbacksAndMessages(null);
            surfaceView.captureHandler = null;
        }
        surfaceView.cameraManager = null;
        if (!surfaceView.hasSurface) {
            surfaceView.getHolder().removeCallback(surfaceView);
        }
        viewfinderView.cameraManager = null;
        viewfinderView.invalidate();
    }
}
