package app.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import com.lordalix.hinotes.service.BluetoothBinder;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

/**
 * Service connection shared by several callers; {@code kind} selects what is done with the binder.
 */
public final class MultiServiceConnection implements ServiceConnection {

    /**
     * kind 0 needs a MainActivity target and kind 1 a NoteEditActivity2; any other value does
     * nothing (the OAID cover-service branch was removed). A mismatch throws ClassCastException on
     * connect.
     */
    public final int kind;
    public final Object target;

    public MultiServiceConnection(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    private final void onMainActivityDisconnected(ComponentName name) {
    }

    private final void onNoteEditDisconnected(ComponentName name) {
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        switch (kind) {
            case 0: {
                MainActivity mainActivity = (MainActivity) target;
                mainActivity.mBinder = (BluetoothBinder) iBinder;
                // The dialog is built only once, so a later reconnect does not rebuild it.
                if (mainActivity.mDeviceInfoDialog == null) {
                    mainActivity.mDeviceInfoDialog = new DeviceConnectDialog(
                            mainActivity.context,
                            mainActivity.mBinder,
                            mainActivity.mBinder.getMode());
                }
                return;
            }
            case 1: {
                NoteEditActivity2 activity2 = (NoteEditActivity2) target;
                activity2.mBinder = (BluetoothBinder) iBinder;
                // Online mode is 2 when the IS_OPEN_ONLINE preference is set and 1 otherwise,
                // including when it was never stored.
                activity2.mBinder.enableOnline(
                        SPUtil.getBoolean(SPKey.IS_OPEN_ONLINE, false) ? 2 : 1,
                        new OnlineModeCallback(activity2));
                return;
            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // The activities keep their binder fields.
        switch (kind) {
            case 0:
                break;
            case 1:
                break;
        }
    }
}
