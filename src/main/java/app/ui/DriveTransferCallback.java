/*
 * Handles a drive result in one of three ways, chosen by the type fixed at construction. Type 1
 * logs an upload event and type 0 handles the tutorial download. Any other type logs a download
 * event. Upload and download results are handed to the activity's UI thread inside a TaskRunnable,
 * with codes 16 and 17.
 */
package app.ui;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

public final class DriveTransferCallback implements ResultCallback4 {
    public final int type;
    public final NoteHomePresenter host;

    public DriveTransferCallback(NoteHomePresenter host, int type) {
        this.type = type;
        this.host = host;
    }

    @Override
    public final void onCallBack(Object result) {
        // The default branch sits before case 0, but the switch jumps by value, so type 0 still
        // reaches its own case.
        switch (this.type) {
            case 1:
                // The analytics event is sent only while a drive is set, and its name comes from
                // that drive.
                if (MyApplication.getInstance().getDrive() != null) {
                    Analytics.trackEvent("icloud", MyApplication.getInstance().getDrive().getDriveName() + " 上传");
                }
                this.host.activity.runOnUiThread(new TaskRunnable(16, this, result));
                return;
            default:
                if (MyApplication.getInstance().getDrive() != null) {
                    Analytics.trackEvent("icloud", MyApplication.getInstance().getDrive().getDriveName() + " 下载");
                }
                this.host.activity.runOnUiThread(new TaskRunnable(17, this, result));
                return;
            case 0:
                // A null result skips both the tutorial flag and its download.
                if (result != null) {
                    SPUtil.putBoolean(SPKey.IS_CREATE_TUTOR, true);
                    this.host.downloadOperateTutor();
                    return;
                }
                return;
        }
    }
}
