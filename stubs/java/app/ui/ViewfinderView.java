// Stand-in for mylhyl zxing-scanner's viewfinder (R8 moved it into app.ui; no registry serves the
// library): draws the dimmed surroundings, the scan frame and its corners over the preview.
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.mylhyl.zxing.scanner.ScannerOptions;

/** Viewfinder of a ScannerView; sizes are in pixels and are set by whoever resumes the scanner. */
public class ViewfinderView extends View {
    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = 0xFF3782F3;

    public CameraManager cameraManager;
    public ScannerOptions scannerOptions;
    public int lineWidth;
    public int cornerWidth;
    public int cornerLength;
    /** Size of the tip text under the frame (this stand-in has no tip text to draw). */
    public int textSize;
    /** Gap between the frame and the tip text. */
    public int textMargin;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewfinderView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cameraManager == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        Rect frame = cameraManager.getFramingRect(width, height);
        if (frame == null) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        // dim everything outside the frame
        paint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(FRAME_COLOR);
        // frame border, lineWidth thick, inside the frame
        if (lineWidth > 0) {
            canvas.drawRect(frame.left, frame.top, frame.right, frame.top + lineWidth, paint);
            canvas.drawRect(frame.left, frame.bottom - lineWidth, frame.right, frame.bottom, paint);
            canvas.drawRect(frame.left, frame.top, frame.left + lineWidth, frame.bottom, paint);
            canvas.drawRect(frame.right - lineWidth, frame.top, frame.right, frame.bottom, paint);
        }
        // corners: two bars of cornerLength x cornerWidth at each corner, outside the border
        if (cornerWidth > 0 && cornerLength > 0) {
            int l = frame.left - cornerWidth;
            int t = frame.top - cornerWidth;
            int r = frame.right + cornerWidth;
            int b = frame.bottom + cornerWidth;
            canvas.drawRect(l, t, l + cornerLength, t + cornerWidth, paint);
            canvas.drawRect(l, t, l + cornerWidth, t + cornerLength, paint);
            canvas.drawRect(r - cornerLength, t, r, t + cornerWidth, paint);
            canvas.drawRect(r - cornerWidth, t, r, t + cornerLength, paint);
            canvas.drawRect(l, b - cornerWidth, l + cornerLength, b, paint);
            canvas.drawRect(l, b - cornerLength, l + cornerWidth, b, paint);
            canvas.drawRect(r - cornerLength, b - cornerWidth, r, b, paint);
            canvas.drawRect(r - cornerWidth, b - cornerLength, r, b, paint);
        }
    }
}
