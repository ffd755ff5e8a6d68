/*
 * Network observer that handles an ONetResult carrying a MacMobile for one of five actions fixed
 * at construction, updating the NoteHomePresenter's MainView. On failure, a network-error toast
 * appears except for actions 3 and 4. Action 0 adds the named device to the device manager when
 * the returned mobile equals the logged-in user's phone. Actions 1 and 2 open the SMS verification
 * dialog or explain that the number is bound elsewhere. Actions 3 and 4 call setPwd on the binder
 * when no mobile is returned.
 */
package app.ui;

import com.lordalix.hinotes.HiConfig;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.netbeen.MacMobile;
import com.lordalix.hinotes.been.netbeen.NetDevice;
import com.lordalix.hinotes.been.netbeen.ONetResult;
import com.lordalix.hinotes.util.net.BaseObserver;

public final class MobileCheckObserver extends BaseObserver {
    public final int action;
    public final String deviceName;
    public final NoteHomePresenter presenter;

    public MobileCheckObserver(NoteHomePresenter noteHomePresenter, int i, String str) {
        super();
        this.presenter = noteHomePresenter;
        this.action = i;
        this.deviceName = str;
    }

    @Override
    public void error(Throwable th) {
        int i = this.action;
        // Actions 3 and 4 fail silently to the user; the stack trace is printed for every action.
        if (i != 3 && i != 4) {
            ((MainView) this.presenter.view).showToast(this.presenter.activity.getString(R.string.network_error));
        }
        th.printStackTrace();
    }

    @Override
    public void onSuccess(Object o) {
        // Unchecked cast: every result reaching this observer is assumed to be an ONetResult of
        // MacMobile.
        ONetResult<MacMobile> oNetResult = (ONetResult<MacMobile>) o;
        switch (this.action) {
            case 0:
                // With no data, the progress dialog is dismissed only when a binder exists and has
                // a current connected device; otherwise nothing happens.
                if (oNetResult.getData() == null) {
                    if (((MainView) this.presenter.view).getBinder() == null || ((MainView) this.presenter.view).getBinder().getCurrentConnectDevice() == null) {
                        return;
                    }
                    ((MainView) this.presenter.view).dismissProgressDialog();
                    return;
                } else if (MyApplication.getUSERINFO() != null && oNetResult.getData().getMobile() != null && oNetResult.getData().getMobile().equals(MyApplication.getUSERINFO().getPhone())) {
                    // The device named at construction is added only when both mobile and the
                    // user's phone are present and equal.
                    NetDevice netDevice = new NetDevice(this.deviceName, false);
                    MyApplication.getInstance().getDeviceManager().addDevice(netDevice);
                    return;
                } else {
                    return;
                }
            case 1:
                // Opens the verification dialog in mode 1 only for a successful result with data;
                // anything else is ignored.
                if (oNetResult.isSuccess() && oNetResult.getData() != null) {
                    ((MainView) this.presenter.view).showVerSmsDialog(oNetResult.getData().getMobile(), 1);
                    return;
                }
                return;
            case 2:
                if (oNetResult.isSuccess()) {
                    // A returned mobile equal to the user's phone opens the verification dialog in
                    // mode 2. A null anywhere along this chain falls through to the
                    // bound-elsewhere messages below.
                    if (oNetResult.getData() != null && oNetResult.getData().getMobile() != null && MyApplication.getUSERINFO() != null && MyApplication.getUSERINFO().getPhone() != null && oNetResult.getData().getMobile().equals(MyApplication.getUSERINFO().getPhone())) {
                        ((MainView) this.presenter.view).showVerSmsDialog(oNetResult.getData().getMobile(), 2);
                        return;
                    }
                    String mobile = oNetResult.getData() != null ? oNetResult.getData().getMobile() : null;
                    // A null number, or a non-foreign number shorter than 11 characters, gets the
                    // generic bound-elsewhere message. Foreign numbers are shown in full. Others
                    // are masked, so 12345678901 appears as 123****8901.
                    if (mobile == null || !(HiConfig.isForeign || mobile.length() >= 11)) {
                        ((MainView) this.presenter.view).showMessageDialog(this.presenter.activity.getString(R.string.tip_title), this.presenter.activity.getString(R.string.phone_bound_elsewhere));
                        return;
                    } else if (HiConfig.isForeign) {
                        ((MainView) this.presenter.view).showMessageDialog(this.presenter.activity.getString(R.string.tip_title), String.format(this.presenter.activity.getString(R.string.phone_already_bound), mobile));
                        return;
                    } else {
                        // Show only the first three and last four digits.
                        ((MainView) this.presenter.view).showMessageDialog(this.presenter.activity.getString(R.string.tip_title), String.format(this.presenter.activity.getString(R.string.phone_already_bound), mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4, mobile.length())));
                        return;
                    }
                } else if (oNetResult.getCode() == 2008) {
                    ((MainView) this.presenter.view).showMessageDialog(this.presenter.activity.getString(R.string.tip_title), this.presenter.activity.getString(R.string.phone_bound_elsewhere));
                    return;
                } else {
                    return;
                }
            case 3:
                // setPwd runs only when no mobile is returned and a binder exists. Its callback
                // wraps this observer; action 4 below does the same with a BtResetCallback(146, 0)
                // instead.
                if ((oNetResult.getData() == null || oNetResult.getData().getMobile() == null) && ((MainView) this.presenter.view).getBinder() != null) {
                    ((MainView) this.presenter.view).getBinder().setPwd("######", new BluetoothActionCallback(this));
                    return;
                }
                return;
            case 4:
                if ((oNetResult.getData() == null || oNetResult.getData().getMobile() == null) && ((MainView) this.presenter.view).getBinder() != null) {
                    ((MainView) this.presenter.view).getBinder().setPwd("######", new BtResetCallback(146, 0));
                    return;
                }
                return;
            // Any action outside 0 to 4 ignores the result.
            default:
                return;
        }
    }
}
