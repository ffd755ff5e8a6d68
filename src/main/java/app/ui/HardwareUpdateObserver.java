/*
 * Handles the response of a hardware version check for the home presenter. If the server returns a
 * version newer than currentVersion, it shows an update dialog with both versions and the patch.
 * Otherwise it shows the message that the hardware is the latest only when forceUpdate is set. The
 * progress dialog is dismissed both after success and after an error.
 */
package app.ui;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.netbeen.HardwareVersion;
import com.lordalix.hinotes.been.netbeen.NetResult;
import com.lordalix.hinotes.util.net.BaseObserver;

public final class HardwareUpdateObserver extends BaseObserver {
  public HardwareUpdateObserver(NoteHomePresenter noteHomePresenter, int i, boolean z) {
    this.owner = noteHomePresenter;
    this.currentVersion = i;
    this.forceUpdate = z;
  }

  @Override
  public final void onSuccess(Object obj) {
    NetResult netResult = (NetResult) obj;
    // Missing data counts as up to date. For example, current 5 and server 5 takes this branch,
    // while current 4 and server 5 offers the update.
    if (netResult.getData() == null || this.currentVersion >= ((HardwareVersion) netResult.getData()).getVersion()) {
      if (this.forceUpdate) {
        ((MainView) this.owner.view).showMessageDialog(this.owner.activity.getString(R.string.hardware_update_title), this.owner.activity.getString(R.string.hardware_is_latest));
      }
    } else {
      ((MainView) this.owner.view).showUpdateHardwareDialog(this.forceUpdate, this.currentVersion + "", ((HardwareVersion) netResult.getData()).getVersion() + "", ((HardwareVersion) netResult.getData()).getPatch());
    }
    ((MainView) this.owner.view).dismissProgressDialog();
  }

  @Override
  public final void error(Throwable th) {
    ((MainView) this.owner.view).dismissProgressDialog();
  }

  public final NoteHomePresenter owner;
  public final int currentVersion;
  public final boolean forceUpdate;
}
