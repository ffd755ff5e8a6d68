// Stand-in for mylhyl zxing-scanner's camera preview surface (R8 moved it into app.ui; no registry
// serves the library). A camera device cannot run here, so the surface stays empty and no frame is
// ever decoded.
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.mylhyl.zxing.scanner.ScannerOptions;

/** Preview surface of a ScannerView; tracks its surface and the camera manager of the current resume. */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    public ScannerOptions scannerOptions;
    public CameraManager cameraManager;
    /** Decode loop handler; stays null since no camera preview runs. */
    public Handler captureHandler;
    public boolean hasSurface;

    public CameraSurfaceView(Context context) {
        super(context);
    }

    /** Starts the camera on the given surface: there is no camera device, so nothing is opened. */
    public void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
