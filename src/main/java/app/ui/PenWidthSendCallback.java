/*
 * Registered as a BtCallback for one page of a multi-page pen sync, it decides how that page goes
 * on once the pen answers. A null answer either asks presenter.startPackageSync for the page again
 * with one retry fewer, or ends the sync with a failure toast. Otherwise the number of complete
 * packages is compared with getSumPackage. A full set goes straight to startImportThread, and a
 * partial set goes to sendPackageSequentially together with the packages already held.
 */
package app.ui;

import com.lordalix.hinotes.HiConfig;
import com.lordalix.hinotes.been.BluetoothPackageData;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.OfflineDataBeen;
import com.lordalix.hinotes.been.PenWidthConfig;
import com.lordalix.hinotes.util.bluetooth.BtCallback;
import com.lordalix.hinotes.util.bluetooth.HiBluetoothManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Receives the offline data of one pen page during a sync (order 134). A complete page is imported
 * at once; otherwise duplicates are dropped and the missing packages are fetched one by one. With
 * no data the page is asked for again while retries are left and the pen is connected.
 */
public final class PenWidthSendCallback extends BtCallback {
    public final NoteHomePresenter presenter;
    /** Pen page being read. */
    public final int page;
    /** Pages left to read, this one included. */
    public final int remaining;
    public final NoteInfo noteInfo;
    public final PenWidthConfig config;
    /**
     * Retries left for this page. Each null answer passes this value minus one to
     * startPackageSync.
     */
    public final int retryCount;

    public PenWidthSendCallback(NoteHomePresenter presenter, int page, int remaining, NoteInfo noteInfo, PenWidthConfig config, int retryCount) {
        super(134);
        this.presenter = presenter;
        this.page = page;
        this.remaining = remaining;
        this.noteInfo = noteInfo;
        this.config = config;
        this.retryCount = retryCount;
    }

    @Override
    public void callback(Object data, boolean success) {
        NoteHomePresenter presenter = this.presenter;
        OfflineDataBeen offlineData = (OfflineDataBeen) data;
        if (offlineData == null) {
            // Retrying stops as soon as the retries run out or the pen is no longer connected.
            if (this.retryCount > 0 && HiBluetoothManager.IS_CONNECT) {
                presenter.startPackageSync(this.page, this.remaining, this.retryCount - 1, this.noteInfo);
            } else {
                MainView view = (MainView) presenter.view;
                view.showToast(presenter.activity.getResources().getString(R.string.sync_failed));
                view.setSynProgressDialogShowEnable(false, true);
            }
            return;
        }
        // Only complete packages are kept.
        ArrayList<BluetoothPackageData> packages = new ArrayList<>();
        List<byte[]> byteList = offlineData.getData();
        for (byte[] bytes : byteList) {
            BluetoothPackageData packageData = new BluetoothPackageData(bytes);
            if (packageData.isComplete()) {
                packages.add(packageData);
            }
        }
        float penWidth = this.config.getCurrentPenWidth();
        // Example: with getSumPackage 5 and five complete packages, the page is imported now; with
        // only four complete ones, the gap-filling path below runs.
        if (offlineData.getSumPackage() == packages.size()) {
            presenter.startImportThread(this.noteInfo, packages, penWidth * 10, HiConfig.DEFAULT_SYN_COLOR, this.page, this.remaining);
            return;
        }
        // Sorted by package number, then repeated numbers are dropped before the gaps are filled.
        Collections.sort(packages);
        int lastPackNum = -1;
        // Walks from the end, so removing index i never shifts an element that has not been
        // visited yet. After the sort, equal numbers sit next to each other, and each run of them
        // keeps only its last element. For example, 1, 2, 2, 3 becomes 1, 2, 3.
        for (int i = packages.size() - 1; i >= 0; i--) {
            BluetoothPackageData packageData = packages.get(i);
            if (packageData.getPackageNum() == lastPackNum) {
                packages.remove(i);
            }
            lastPackNum = packageData.getPackageNum();
        }
        // Passes on the de-duplicated packages and the expected total, starting at index 0 with a
        // final argument of 0.
        presenter.sendPackageSequentially(0, offlineData.getSumPackage(), packages, this.page, this.remaining, this.noteInfo,
                penWidth, HiConfig.DEFAULT_SYN_COLOR, 0);
    }
}
