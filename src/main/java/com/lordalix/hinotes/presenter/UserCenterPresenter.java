/*
 * Ends the user's session on the server, either by logging out or by deactivating the account, and
 * reports the outcome to the attached UserCenterView. Each method shows a progress dialog, sends
 * one request through HiNoteNetService and handles the reply in a BaseObserver callback. On
 * success, all three success paths clear the same process-wide state in MyApplication: user info,
 * devices, token and cookie. They then post a SimpleEvent with value 5 on the default EventBus and
 * call logoutResult(true, null). logout picks the foreign or Lordalix API from HiConfig.isForeign,
 * while destroyAccount always uses the owner API with the stored token.
 */
package com.lordalix.hinotes.presenter;

import com.lordalix.hinotes.HiConfig;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import app.ui.BaseActivity;
import com.lordalix.hinotes.been.SimpleEvent;
import com.lordalix.hinotes.been.netbeen.BaseForeignBeen;
import com.lordalix.hinotes.been.netbeen.NetResult;
import com.lordalix.hinotes.been.netbeen.ONetResult;
import com.lordalix.hinotes.util.net.BaseObserver;
import com.lordalix.hinotes.util.net.HiNoteNetService;
import com.lordalix.hinotes.view.UserCenterView;

import org.greenrobot.eventbus.EventBus;

public class UserCenterPresenter extends BasePresenter<UserCenterView> {
    public UserCenterPresenter(BaseActivity context) {
        super(context);
    }

    public void logout() {
        view.showProgressDialog(context.getString(R.string.logout));
        // The flag selects both the API and the reply type: BaseForeignBeen for the foreign
        // service and NetResult otherwise. Both branches then apply identical success and failure
        // handling, so a change to one branch usually belongs in the other as well.
        if (HiConfig.isForeign) {
            addDisposable(HiNoteNetService.getForeignApi().logout(), new BaseObserver<BaseForeignBeen>() {
                @Override
                public void onSuccess(BaseForeignBeen baseForeignBeen) {
                    // Returning here when no view is attached also skips clearing the session. A
                    // logout that succeeds on the server after the view is gone therefore leaves
                    // MyApplication's user info, devices, token and cookie as they were.
                    if (view == null) {
                        return;
                    }
                    view.dismissProgressDialog();
                    if (baseForeignBeen.isSuccess()) {
                        // State is cleared before the event is posted and before logoutResult, so
                        // subscribers and the view already see no user info and an empty token and
                        // cookie.
                        MyApplication.setUSERINFO(null);
                        MyApplication.getInstance().getDeviceManager().clearAllDevice();
                        MyApplication.setTOKEN("");
                        MyApplication.setCOOKIE("");
                        EventBus.getDefault().post(new SimpleEvent<>(5));
                        view.logoutResult(true, null);
                    } else {
                        // A failed reply shows the server's message and reports false, leaving the
                        // stored session untouched.
                        view.showToast(baseForeignBeen.getMessage());
                        view.logoutResult(false, null);
                    }
                }

                @Override
                public void error(Throwable e) {
                    // On error the session is kept and the generic service_error string is shown
                    // instead of any server text.
                    if (view != null) {
                        view.dismissProgressDialog();
                        view.showToast(context.getString(R.string.service_error));
                        view.logoutResult(false, null);
                    }
                }
            });
        } else {
            addDisposable(HiNoteNetService.getLordalixAPI().logout(), new BaseObserver<NetResult>() {
                @Override
                public void onSuccess(NetResult netResult) {
                    if (view == null) {
                        return;
                    }
                    view.dismissProgressDialog();
                    if (netResult.isSuccess()) {
                        MyApplication.setUSERINFO(null);
                        MyApplication.getInstance().getDeviceManager().clearAllDevice();
                        MyApplication.setTOKEN("");
                        MyApplication.setCOOKIE("");
                        EventBus.getDefault().post(new SimpleEvent<>(5));
                        view.logoutResult(true, null);
                    } else {
                        view.showToast(netResult.getMessage());
                        view.logoutResult(false, null);
                    }
                }

                @Override
                public void error(Throwable e) {
                    if (view != null) {
                        view.dismissProgressDialog();
                        view.showToast(context.getString(R.string.service_error));
                        view.logoutResult(false, null);
                    }
                }
            });
        }


    }

    public void destroyAccount() {
        view.showProgressDialog(context.getString(R.string.deactivating));
        // The request carries the token read from MyApplication, so it must still be set when this
        // is called; on success it is cleared exactly as in logout.
        addDisposable(HiNoteNetService.getOwnerApi().destroyAccount(MyApplication.getToken()), new BaseObserver<ONetResult>() {
            @Override
            public void onSuccess(ONetResult netResult) {
                view.dismissProgressDialog();
                if (netResult.isSuccess()) {
                    MyApplication.setUSERINFO(null);
                    MyApplication.getInstance().getDeviceManager().clearAllDevice();
                    MyApplication.setTOKEN("");
                    MyApplication.setCOOKIE("");
                    EventBus.getDefault().post(new SimpleEvent<>(5));
                    view.logoutResult(true, null);
                } else {
                    // On a failed reply only the server's getMsg text is toasted. Unlike logout,
                    // the view receives no logoutResult(false, ...) call here or in error, so it
                    // must not wait for one.
                    view.showToast(netResult.getMsg());
                }
            }

            @Override
            public void error(Throwable e) {
                // The dialog is closed and service_error toasted, and the stored session is left
                // as it was.
                view.dismissProgressDialog();
                view.showToast(context.getString(R.string.service_error));
            }
        });
    }
}
