/*
 * Callback for one step of sending packets over Bluetooth one at a time. Its fields carry the
 * arguments of the presenter's sendPackageSequentially call, so each result can resume that call.
 * On success the received bytes are stored at the current index, progress is shown, and the next
 * index is requested with a fresh retry count. On failure the same index is retried while
 * connected and under the retry limit; otherwise the user sees an error toast and the progress
 * dialog is turned off.
 */
package app.ui;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.BluetoothPackageData;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.util.bluetooth.BtCallback;
import com.lordalix.hinotes.util.bluetooth.HiBluetoothManager;

import java.util.ArrayList;

public final class PacketSendCallback
        extends BtCallback {
    public final int startIndex;
    public final int totalCount;
    public final NoteHomePresenter presenter;
    public final ArrayList packets;
    public final int chunkSize;
    public final NoteInfo noteInfo;
    public final int packetSize;
    public final float scale;
    public final int requestId;
    public final int retryCount;

    public PacketSendCallback(NoteHomePresenter presenter, ArrayList packets, int startIndex, int totalCount, int chunkSize, int packetSize, NoteInfo noteInfo, float scale, int requestId, int retryCount) {
        super(136);
        this.presenter = presenter;
        this.packets = packets;
        this.startIndex = startIndex;
        this.totalCount = totalCount;
        this.chunkSize = chunkSize;
        this.packetSize = packetSize;
        this.noteInfo = noteInfo;
        this.scale = scale;
        this.requestId = requestId;
        this.retryCount = retryCount;
    }

    @Override
    public final void callback(Object data, boolean success) {
        NoteInfo info = this.noteInfo;
        int index = this.startIndex;
        ArrayList list = this.packets;
        NoteHomePresenter presenter = this.presenter;
        if (success) {
            // Inserts at the current index, shifting any later entries; the list is shared along
            // the whole chain of callbacks.
            list.add(index, new BluetoothPackageData((byte[]) data));
            MainView mainView = (MainView) presenter.view;
            // Progress is shown as the list size against the total packet count.
            mainView.setSysPacketProgress(list.size(), this.totalCount);

            int requestIdCopy = this.requestId;

            // Passes 0 as the retry count so each packet gets its own retry budget.
            presenter.sendPackageSequentially(index + 1, this.totalCount, list, this.chunkSize, this.packetSize, info, this.scale, requestIdCopy, 0);
        } else {
            int retries = this.retryCount;
            // Counts 0 through 4 resend the same index with count plus one; the give-up branch
            // runs once a callback carrying count 5 fails, or as soon as the link is down.
            if (retries < 5 && HiBluetoothManager.IS_CONNECT) {

                int requestIdCopy = this.requestId;

                presenter.sendPackageSequentially(index, this.totalCount, list, this.chunkSize, this.packetSize, info, this.scale, requestIdCopy, retries + 1);
            } else {


                // Ends the sequence: no further send is requested, so the chain stops here.
                MainView mainView2 = (MainView) presenter.view;
                mainView2.showToast(presenter.activity.getResources().getString(R.string.src_txt4436));

                ((MainView) presenter.view).setSynProgressDialogShowEnable(false, true);
            }
        }
    }
}
