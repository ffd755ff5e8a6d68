/*
 * Click handler that downloads a URL through Glide for the main screen, unless the
 * connected-device dialog reports a value under 10. It shows a progress dialog, hands the download
 * outcome to GlideImageListener with an OtaUpdateListener wrapping this handler, and then
 * dismisses the page action dialog.
 */
package app.ui;

import android.view.View;

import com.bumptech.glide.Glide;
import com.lordalix.hinotes.R;

public final class DownloadClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final PageActionDialog dialog;
    public final String url;

    public DownloadClickListener(MainActivity mainActivity, String downloadUrl, PageActionDialog pageActionDialog) {
        this.activity = mainActivity;
        this.url = downloadUrl;
        this.dialog = pageActionDialog;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        // With no device dialog the check is skipped and the download starts.
        DeviceConnectDialog deviceInfoDialog = mainActivity.mDeviceInfoDialog;
        // Refuse to start when the connected device is below 10 percent
        if (deviceInfoDialog != null && deviceInfoDialog.pendingAction < 10) {
            mainActivity.showToast(String.format(mainActivity.getString(R.string.low_battery_percent), "10%"));
            return;
        }
        NoteHomePresenter presenter = mainActivity.presenter;
        OtaUpdateListener listener = new OtaUpdateListener(this);
        ((MainView) presenter.view).showProgressDialog("");
        // submit() runs the download asynchronously, and its outcome reaches
        // GlideImageListener.
        Glide.with(presenter.activity).download(this.url).listener(new GlideImageListener(presenter, listener)).submit();
        // The page action dialog closes right away while the download keeps running.
        this.dialog.dismiss();
    }
}
