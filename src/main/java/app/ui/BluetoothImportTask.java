/*
 * Imports a page from Bluetooth data and hands the resulting PageInfo to a TaskRunnable of kind 18
 * on the UI thread. The hand-off never comes sooner than 350 ms after the import started.
 */
package app.ui;

import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.util.bluetooth.BluetoothUtil;

import java.util.ArrayList;

public final class BluetoothImportTask implements Runnable {
    public final NoteHomePresenter presenter;
    public final int type;
    public final NoteInfo noteInfo;
    public final ArrayList dataList;
    public final float scale;
    public final int pageIndex;
    public final int position;
    public final int count;

    public BluetoothImportTask(NoteHomePresenter noteHomePresenter, int i, NoteInfo noteInfo, ArrayList arrayList, float f, int i2, int i3, int i4) {
        this.presenter = noteHomePresenter;
        this.type = i;
        this.noteInfo = noteInfo;
        this.dataList = arrayList;
        this.scale = f;
        this.pageIndex = i2;
        this.position = i3;
        this.count = i4;
    }

    @Override // java.lang.Runnable
    public final void run() {
        long currentTimeMillis = System.currentTimeMillis();
        // type, scale and pageIndex select how the data is turned into a page. The returned
        // PageInfo is passed on unchanged.
        PageInfo pageInfoImportFromBlueData = BluetoothUtil.importFromBlueData(this.type, this.noteInfo, this.dataList, this.scale, this.pageIndex);
        TaskRunnable taskRunnable = new TaskRunnable(18, this, pageInfoImportFromBlueData);
        // A fast import is padded to 350 ms. For example, if the import took 120 ms, the result is
        // posted on the decor view 230 ms later. Elapsed time is measured again for the delay, so
        // the wait always ends at the 350 ms mark. A slower import runs the task on the UI thread
        // without extra delay.
        if (System.currentTimeMillis() - currentTimeMillis < 350) {
            this.presenter.activity.getWindow().getDecorView().postDelayed(taskRunnable, 350 - (System.currentTimeMillis() - currentTimeMillis));
        } else {
            this.presenter.activity.runOnUiThread(taskRunnable);
        }
    }
}
