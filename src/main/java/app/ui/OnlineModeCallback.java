/*
 * Receives the pen's reply to a mode-switch request. When the switch succeeded, it installs a new
 * BluetoothDrawListener, built on a BluetoothDrawHost of the same activity, as the binder's online
 * draw listener.
 */
package app.ui;

import android.util.Log;

import com.lordalix.hinotes.util.bluetooth.HiBluetoothManager;

/**
 * Answer of the pen to the editor's request for real-time (online) or offline mode. Once the pen
 * has switched, the editor takes the pen's live strokes through a BluetoothDrawListener.
 */
public final class OnlineModeCallback implements HiBluetoothManager.RequestCallback {

    public final NoteEditActivity2 activity;

    public OnlineModeCallback(NoteEditActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void callback(boolean isOk) {
        if (!isOk) {
            // The pen refused the mode; strokes keep arriving as stored data instead.
            Log.w("OnlineModeCallback", "pen did not switch its online mode");
            return;
        }
        // Answers that arrive after the editor started closing, or before its binder exists, are
        // dropped without effect.
        if (activity.isFinishing() || activity.mBinder == null) {
            return;
        }
        activity.mBinder.setOnlineDrawListener(new BluetoothDrawListener(new BluetoothDrawHost(activity)));
    }
}
