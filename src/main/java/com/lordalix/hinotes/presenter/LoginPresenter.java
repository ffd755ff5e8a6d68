/*
 * Drives the phone login step: it first asks the server whether the phone number is unique, then
 * requests an SMS verification code of type "register" or "login" depending on the answer, and
 * reports the result to the view. A progress dialog opened before the check stays up through both
 * requests and is closed by getSmsCode's callbacks, or by the check's own error callback. Both
 * calls are registered with addDisposable and a BaseObserver.
 */
package com.lordalix.hinotes.presenter;

import com.lordalix.hinotes.R;
import app.ui.BaseActivity;
import com.lordalix.hinotes.been.netbeen.NetResult;
import com.lordalix.hinotes.been.netbeen.RegisterCheckUniquePhone;
import com.lordalix.hinotes.been.netbeen.RequestSmsCodeBeen;
import com.lordalix.hinotes.util.net.BaseObserver;
import com.lordalix.hinotes.util.net.HiNoteNetService;
import com.lordalix.hinotes.view.LoginView;

public class LoginPresenter extends BasePresenter<LoginView> {


    public LoginPresenter(BaseActivity baseActivity) {
        super(baseActivity);
    }

    public void hadBeenRegistered(String phone) {
        // The dialog is only opened while a view is attached and the activity is not finishing.
        if (view != null && !context.isFinishing()) {
            view.showProgressDialog(context.getString(R.string.sms_code_sending));
        }
        addDisposable(HiNoteNetService.getLordalixAPI().registerCheckUniquePhone(new RegisterCheckUniquePhone(phone)), new BaseObserver<NetResult>() {
            @Override
            public void onSuccess(NetResult netResult) {
                // An error code of 0 from the uniqueness check selects a "register" code; any
                // other value, for example 1, selects "login".
                if (netResult.getErrorCode() == 0) {
                    getSmsCode(phone, "register");
                } else {
                    getSmsCode(phone, "login");
                }
            }

            @Override
            public void error(Throwable e) {
                view.showToast(context.getString(R.string.service_error));
                view.dismissProgressDialog();
            }
        });
    }


    /**
     * The type is sent with the request and handed back unchanged to view.getMsmSuccess, so the
     * view knows which flow follows.
     */
    public void getSmsCode(final String phone, final String type) {
        addDisposable(HiNoteNetService.getLordalixAPI().sendPhoneVerificationCode(new RequestSmsCodeBeen(phone, type)), new BaseObserver<NetResult>() {
            @Override
            public void onSuccess(NetResult netResult) {
                if (netResult.isSuccess()) {
                    view.getMsmSuccess(phone, type);
                } else {
                    view.showToast(context.getString(R.string.sms_code_ver_fail));
                }
                // Runs after both the success and the failure branch, so the dialog from
                // hadBeenRegistered is closed either way.
                view.dismissProgressDialog();
            }

            @Override
            public void error(Throwable e) {
                view.showToast(context.getString(R.string.service_error));
                view.dismissProgressDialog();
            }
        });
    }

}
