/*
 * Sends a password-reset code to an email address through the foreign API and reports the outcome
 * to ForgetPwdView. Only a successful send calls sendForgetPwdCodeResult, passing true and the
 * server message; failures are reported only as toasts.
 */
package com.lordalix.hinotes.presenter;

import com.lordalix.hinotes.R;
import app.ui.BaseActivity;
import com.lordalix.hinotes.been.netbeen.BaseForeignBeen;
import com.lordalix.hinotes.util.net.BaseObserver;
import com.lordalix.hinotes.util.net.HiNoteNetService;
import com.lordalix.hinotes.view.ForgetPwdView;

public class ForgetPwdPresenter extends BasePresenter<ForgetPwdView> {
    public ForgetPwdPresenter(BaseActivity context) {
        super(context);
    }

    public void sendForgetPwdCode(String email) {
        view.showProgressDialog(context.getString(R.string.sms_code_sending));
        addDisposable(HiNoteNetService.getForeignApi().sendForgetPwdCode(email), new BaseObserver<BaseForeignBeen>() {
            @Override
            public void onSuccess(BaseForeignBeen baseForeignBeen) {
                view.dismissProgressDialog();
                if (baseForeignBeen.isSuccess()) {
                    view.sendForgetPwdCodeResult(true, baseForeignBeen.getMessage());
                } else {
                    // ACCOUNT_NOT_EXIST gets the email-not-registered text. Every other failure
                    // code shows the code-verification-failed text instead of the server message.
                    if (baseForeignBeen.getCode().equals("ACCOUNT_NOT_EXIST")) {
                        view.showToast(context.getString(R.string.email_had_not_be_register));
                    } else {
                        view.showToast(context.getString(R.string.sms_code_ver_fail));
                    }
                }
            }

            @Override
            public void error(Throwable e) {
                // Errors dismiss the dialog before showing the service-error toast.
                view.dismissProgressDialog();
                view.showToast(context.getString(R.string.service_error));
            }
        });
    }
}
