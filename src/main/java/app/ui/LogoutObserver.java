/*
 * Handles the reply to a logout request for its owner, and type selects the expected reply class:
 * 0 for BaseForeignBeen, 1 for NetResult, and any other value for ONetResult. On success it clears
 * the stored user info, the devices, the token and the cookie, posts event code 5 on the default
 * EventBus and reports success to the view. On a failed reply or a network error it shows a
 * message instead. Every path first checks that the owner still has a view, and closes its
 * progress dialog.
 */
package app.ui;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.netbeen.BaseForeignBeen;
import com.lordalix.hinotes.been.netbeen.NetResult;
import com.lordalix.hinotes.been.netbeen.ONetResult;
import com.lordalix.hinotes.util.net.BaseObserver;

import org.greenrobot.eventbus.EventBus;

public final class LogoutObserver extends BaseObserver {
    /**
     * Decides which class onSuccess casts the reply to, and whether failures also call
     * logoutResult(false).
     */
    public final int type;
    public final PresenterHolder2 owner;

    public LogoutObserver(PresenterHolder2 owner, int i) {
        super();
        this.type = i;
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object t) {
        switch (this.type) {
            case 0:
                BaseForeignBeen baseBeen = (BaseForeignBeen) t;
                PresenterHolder2 presenter = this.owner;
                // With no view attached, the reply is dropped and the stored session state is left
                // untouched.
                if (presenter.view != null) {
                    ((LogoutView) presenter.view).dismissProgressDialog();
                    if (baseBeen.isSuccess()) {
                        // Cleared before the event is posted, so any subscriber reacting to code 5
                        // already finds the user info, token and cookie reset.
                        MyApplication.setUSERINFO(null);
                        MyApplication.getInstance().getDeviceManager().clearAllDevice();
                        MyApplication.setTOKEN("");
                        MyApplication.setCOOKIE("");
                        EventPoster.post(5, EventBus.getDefault());
                        ((LogoutView) presenter.view).logoutResult(true, null);
                        return;
                    }
                    ((LogoutView) presenter.view).showToast(baseBeen.getMessage());
                    ((LogoutView) presenter.view).logoutResult(false, null);
                    return;
                }
                return;
            case 1:
                // Same flow as case 0, but the reply is read as a NetResult.
                NetResult netBeen = (NetResult) t;
                PresenterHolder2 presenter2 = this.owner;
                if (presenter2.view != null) {
                    ((LogoutView) presenter2.view).dismissProgressDialog();
                    if (netBeen.isSuccess()) {
                        MyApplication.setUSERINFO(null);
                        MyApplication.getInstance().getDeviceManager().clearAllDevice();
                        MyApplication.setTOKEN("");
                        MyApplication.setCOOKIE("");
                        EventPoster.post(5, EventBus.getDefault());
                        ((LogoutView) presenter2.view).logoutResult(true, null);
                        return;
                    }
                    ((LogoutView) presenter2.view).showToast(netBeen.getMessage());
                    ((LogoutView) presenter2.view).logoutResult(false, null);
                    return;
                }
                return;
            default:
                // Unlike cases 0 and 1, a failed reply here only shows the text from getMsg and
                // never calls logoutResult.
                ONetResult oNetBeen = (ONetResult) t;
                PresenterHolder2 presenter3 = this.owner;
                if (presenter3.view == null) {
                    return;
                }
                ((LogoutView) presenter3.view).dismissProgressDialog();
                if (oNetBeen.isSuccess()) {
                    MyApplication.setUSERINFO(null);
                    MyApplication.getInstance().getDeviceManager().clearAllDevice();
                    MyApplication.setTOKEN("");
                    MyApplication.setCOOKIE("");
                    EventPoster.post(5, EventBus.getDefault());
                    ((LogoutView) presenter3.view).logoutResult(true, null);
                    return;
                }
                ((LogoutView) presenter3.view).showToast(oNetBeen.getMsg());
                return;
        }
    }

    @Override
    public final void error(Throwable t) {
        // A network failure keeps the stored session, and the message comes from the network_error
        // string resource through the owner's activity.
        switch (this.type) {
            case 0:
                PresenterHolder2 presenter = this.owner;
                if (presenter.view != null) {
                    ((LogoutView) presenter.view).dismissProgressDialog();
                    ((LogoutView) presenter.view).showToast(presenter.activity.getString(R.string.network_error));
                    ((LogoutView) presenter.view).logoutResult(false, null);
                    return;
                }
                return;
            case 1:
                PresenterHolder2 presenter2 = this.owner;
                if (presenter2.view != null) {
                    ((LogoutView) presenter2.view).dismissProgressDialog();
                    ((LogoutView) presenter2.view).showToast(presenter2.activity.getString(R.string.network_error));
                    ((LogoutView) presenter2.view).logoutResult(false, null);
                    return;
                }
                return;
            // As in onSuccess, the default type shows the toast but does not report
            // logoutResult(false).
            default:
                PresenterHolder2 presenter3 = this.owner;
                if (presenter3.view == null) {
                    return;
                }
                ((LogoutView) presenter3.view).dismissProgressDialog();
                ((LogoutView) presenter3.view).showToast(presenter3.activity.getString(R.string.network_error));
                return;
        }
    }
}
