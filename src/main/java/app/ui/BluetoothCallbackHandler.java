package app.ui;

import com.lordalix.hinotes.util.bluetooth.BtCallback;

/**
 * Reply to the pen's storage query (start page, end page, capacity) after a sync: the range goes
 * to the main view, and a pen whose pages start at 10 (or 1) gets the low memory warning.
 */
public final class BluetoothCallbackHandler extends BtCallback {
    public final NoteHomePresenter presenter;
    public final int kind;

    public BluetoothCallbackHandler(NoteHomePresenter presenter, int kind) {
        super(143);
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void callback(Object result, boolean isSuccess) {
        if (!isSuccess || !(result instanceof int[]) || presenter.view == null) {
            return;
        }
        int[] array = (int[]) result;
        int startPage = array[0];
        int endPage = array[1];
        MainView view = (MainView) presenter.view;
        view.getDeviceMemory(startPage, endPage);
        if (startPage == 10) {
            view.showLowMemoryDialog(10);
        } else if (startPage == 1) {
            view.showLowMemoryDialog(0);
        }
    }
}
