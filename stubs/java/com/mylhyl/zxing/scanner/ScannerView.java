// Stand-in for mylhyl zxing-scanner's ScannerView (not served by any registry here): a FrameLayout
// that holds the scanner options, the camera preview surface and the viewfinder (the app reaches into
// them under their R8 names: 〇o0〇o0, O8〇oO8〇88, 〇Ooo, 〇oO). No camera is opened (a camera device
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
    public final ScannerOptions 〇o0〇o0 = new ScannerOptions();
    /** Camera preview surface (first child). */
    public final CameraSurfaceView O8〇oO8〇88;
    /** Viewfinder drawn over the preview (second child). */
    public final ViewfinderView 〇Ooo;
    public final FrameZoom 〇oO = new FrameZoom();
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
        O8〇oO8〇88 = new CameraSurfaceView(context);
        addView(O8〇oO8〇88, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        〇Ooo = new ViewfinderView(context);
        addView(〇Ooo, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        this.listener = listener;
    }

    /** Scans the whole view instead of the centre frame. */
    public ScannerView isScanFullScreen(boolean scanFullScreen) {
        〇o0〇o0.scanFullScreen = scanFullScreen;
        〇Ooo.invalidate();
        return this;
    }

    /** Hides the viewfinder frame and laser line. */
    public ScannerView isHideLaserFrame(boolean hideLaserFrame) {
        〇o0〇o0.viewfinderHidden = hideLaserFrame;
        〇Ooo.setVisibility(hideLaserFrame ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * Starts the preview: a fresh camera manager for the surface view, which starts the camera now
     * if its surface exists (else once it is created), and the viewfinder wired to the same manager
     * with its default sizes.
     */
    public void onResume() {
        CameraSurfaceView surfaceView = O8〇oO8〇88;
        surfaceView.scannerOptions = 〇o0〇o0;
        surfaceView.cameraManager = new CameraManager(surfaceView.getContext(), surfaceView.scannerOptions);
        surfaceView.captureHandler = null;
        SurfaceHolder holder = surfaceView.getHolder();
        if (surfaceView.hasSurface) {
            surfaceView.initCamera(holder);
        } else {
            holder.addCallback(surfaceView);
        }
        ViewfinderView viewfinderView = 〇Ooo;
        viewfinderView.cameraManager = surfaceView.cameraManager;
        viewfinderView.scannerOptions = 〇o0〇o0;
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
        viewfinderView.setVisibility(〇o0〇o0.viewfinderHidden ? View.GONE : View.VISIBLE);
    }

    /** Stops the preview. */
    public void onPause() {
        O8〇oO8〇88();
    }

    /**
     * Stops the preview (R8 name of the pause): drops the capture handler and the camera manager
     * the resume set, and stops listening for the surface unless it exists.
     */
    public void O8〇oO8〇88() {
        CameraSurfaceView surfaceView = O8〇oO8〇88;
        if (surfaceView.captureHandler != null) {
            surfaceView.captureHandler.removeCallbacksAndMessages(null);
            surfaceView.captureHandler = null;
        }
        surfaceView.cameraManager = null;
        if (!surfaceView.hasSurface) {
            surfaceView.getHolder().removeCallback(surfaceView);
        }
        〇Ooo.cameraManager = null;
        〇Ooo.invalidate();
    }
}
