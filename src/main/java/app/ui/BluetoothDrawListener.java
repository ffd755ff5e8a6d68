/*
 * Turns pen samples from a Bluetooth device into touch input on the GraffitiView of the current
 * page. A sample is dropped while the activity is not resumed or is finishing, and when the page
 * adapter, its current layout or its page layout is missing. Otherwise the listener may switch the
 * activity to the pen tool, counts samples per second for logging, and maps device coordinates
 * into view space by scale and offset. It then sends a down, move or up action, chosen by the
 * pressure and the activity's isBluetoothDeviceTouch flag. The host's lastX and lastY keep the
 * last pressed device position, which the up event reuses.
 */
package app.ui;

import android.util.Log;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.DrawEvent;
import com.lordalix.hinotes.util.bluetooth.HiBluetoothManager;
import com.lordalix.hinotes.widget.GraffitiView;

/**
 * Listener for drawing events.
 */
// This is a listener for drawing events.
public final class BluetoothDrawListener implements HiBluetoothManager.OnlineDrawListener {

    /**
     * The host gives access to the activity and holds the sampling counters and last position that
     * every onDraw call reads and updates.
     */
    public BluetoothDrawListener(BluetoothDrawHost host) {
        this.host = host;
    }

    @Override
    public final void onDraw(int isOn, float x, float y, float pressure, float tiltX, float tiltY) {
        if (!host.activity.isResume || host.activity.isFinishing()) {
            return;
        }
        BluetoothDrawHost drawHost = host;
        // When touchMode is neither 1 nor 2, a click on the pen view is simulated. The finishing
        // check is repeated after that click before any drawing happens.
        if (drawHost.activity.touchMode != 1 && drawHost.activity.touchMode != 2) {
            drawHost.activity.onClick(drawHost.activity.findViewById(R.id.pen));
        }
        if (drawHost.activity.isFinishing()) {
            return;
        }
        // The first sample seeds the timestamp. Samples are counted until more than 1000 ms have
        // passed, then the count is logged and reset. The sample that triggers the log is not
        // counted, so at one sample every 5 ms the logged value is about 200.
        if (drawHost.lastSampleTime == 0) {
            drawHost.lastSampleTime = System.currentTimeMillis();
        }
        if (System.currentTimeMillis() - drawHost.lastSampleTime > 1000) {
            LogUtil.print("采点率", drawHost.sampleCount + "");
            drawHost.sampleCount = 0;
            drawHost.lastSampleTime = System.currentTimeMillis();
        } else {
            drawHost.sampleCount++;
        }
        if (NoteEditActivity2.getPageAdapter(drawHost.activity) == null || NoteEditActivity2.getPageAdapter(drawHost.activity).currentLayout == null || NoteEditActivity2.getPageAdapter(drawHost.activity).currentLayout.getNotePageLayout() == null) {
            return;
        }
        Log.d("onDraw", "status=" + isOn + ", x=" + x + ", y=" + y + ", press=" + pressure + ", tilt=" + tiltX + ", orientation=" + tiltY);

        GraffitiView graffitiView = NoteEditActivity2.getPageAdapter(drawHost.activity).currentLayout.getNotePageLayout().getGraffitiView();
        if (graffitiView != null) {
            DrawEvent drawEvent = new DrawEvent();
            BluetoothDrawHost bHost0 = host;
            // Both tilts at -1 mark a sample without tilt data. Its pressure is doubled and capped
            // at 100 and it gets tool type 4. For example, 30 becomes 60 and 70 becomes 140,
            // capped to 100. Samples with tilt keep their raw pressure and get tool type 2 plus
            // tilt and orientation.
            if (tiltY == -1.0f && tiltX == -1.0f) {
                if (pressure > 0.0f) {
                    pressure = pressure * 2.0f;
                    if (pressure > 100.0f) {
                        pressure = 100.0f;
                    }
                }
                drawEvent.setToolType(4);
            } else {
                drawEvent.setToolType(2);
                drawEvent.setTilt(tiltX);
                drawEvent.setOrientation(tiltY);
            }
            // Pressure is divided by 100, so the capped value 100 becomes 1.0.
            drawEvent.setPress(pressure / 100.0f);
            // View coordinate = device coordinate * mScale + mDistance. For example, x 100 with
            // scale 2 and distanceX 10 gives 210.
            drawEvent.setX((graffitiView.getConfig().mScale * x) + graffitiView.getConfig().mDistanceX);
            drawEvent.setY((graffitiView.getConfig().mScale * y) + graffitiView.getConfig().mDistanceY);
            graffitiView.setFloat(x * graffitiView.getConfig().mScale + graffitiView.getConfig().mDistanceX, (y * graffitiView.getConfig().mScale) + graffitiView.getConfig().mDistanceY);
            // The move branch is tested before the down branch sets the flag. Because of this, the
            // first pressed sample produces only a down action (0) and not a down followed by a
            // move (2).
            if (pressure != 0.0f && drawHost.activity.isBluetoothDeviceTouch) {
                bHost0.lastX = x;
                bHost0.lastY = y;
                drawEvent.setAction(2);
                graffitiView.handleTouchInput(drawEvent);
            }
            if (pressure != 0.0f && !drawHost.activity.isBluetoothDeviceTouch) {
                drawEvent.setAction(0);
                drawHost.activity.isBluetoothDeviceTouch = true;
                graffitiView.handleTouchInput(drawEvent);
                graffitiView.setFloat(x * graffitiView.getConfig().mScale + graffitiView.getConfig().mDistanceX, (y * graffitiView.getConfig().mScale) + graffitiView.getConfig().mDistanceY);
                bHost0.lastX = x;
                bHost0.lastY = y;
            }
            // Only a zero-pressure sample during an active stroke goes on to end it. A
            // zero-pressure sample with no stroke does nothing more.
            if (pressure != 0.0f || !drawHost.activity.isBluetoothDeviceTouch) {
                return;
            }
            // Pen lifted: finish the stroke at the last pressed position.
            drawEvent.setX((bHost0.lastX * graffitiView.getConfig().mScale) + graffitiView.getConfig().mDistanceX);
            // The up event uses the last pressed position, while setFloat below still gets the
            // current sample's position.
            drawEvent.setY((bHost0.lastY * graffitiView.getConfig().mScale) + graffitiView.getConfig().mDistanceY);
            drawEvent.setAction(1);
            drawHost.activity.isBluetoothDeviceTouch = false;
            graffitiView.handleTouchInput(drawEvent);
            graffitiView.setFloat(x * graffitiView.getConfig().mScale + graffitiView.getConfig().mDistanceX, (y * graffitiView.getConfig().mScale) + graffitiView.getConfig().mDistanceY);
            bHost0.lastX = x;
            bHost0.lastY = y;
        }
    }

    public final BluetoothDrawHost host;
}
