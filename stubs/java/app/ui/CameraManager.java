// Stand-in for mylhyl zxing-scanner's camera manager (R8 moved it into app.ui; no registry serves the
// library): works out the framing rectangle of the scanner. No camera device is opened here.
package app.ui;

import android.content.Context;
import android.graphics.Rect;

import com.mylhyl.zxing.scanner.ScannerOptions;

/** Camera manager of one scanner resume; it never opens a camera, so it only computes the frame. */
public class CameraManager {
    final Context context;
    final ScannerOptions options;

    public CameraManager(Context context, ScannerOptions options) {
        this.context = context;
        this.options = options;
    }

    /**
     * The area codes are read from, in view coordinates: the whole view when scanning full screen,
     * otherwise a centred square of 5/8 of the shorter side; null before the view is laid out.
     */
    public Rect getFramingRect(int viewWidth, int viewHeight) {
        if (viewWidth <= 0 || viewHeight <= 0) {
            return null;
        }
        if (options != null && options.scanFullScreen) {
            return new Rect(0, 0, viewWidth, viewHeight);
        }
        int side = Math.min(viewWidth, viewHeight) * 5 / 8;
        int left = (viewWidth - side) / 2;
        int top = (viewHeight - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }
}
