/*
 * Resets an account password from an email and a new password through the foreign API, with a
 * resetting dialog shown meanwhile. A successful reset shows a confirmation toast, sets RESULT_OK
 * on the hosting activity and finishes it. Failures show either the server message or the
 * service-error text.
 */
package com.lordalix.hinotes.presenter;

import android.app.Activity;

import com.lordalix.hinotes.R;
import app.ui.BaseActivity;
import com.lordalix.hinotes.been.netbeen.BaseForeignBeen;
import com.lordalix.hinotes.util.net.BaseObserver;
import com.lordalix.hinotes.util.net.HiNoteNetService;
import com.lordalix.hinotes.view.EmailResetPwdView;

public class EmailResetPwdPresenter extends BasePresenter<EmailResetPwdView> {
    public EmailResetPwdPresenter(BaseActivity context) {
        super(context);
    }

    public void resetPwd(String email, String pwd) {
        view.showProgressDialog(context.getString(R.string.resetting));
        addDisposable(HiNoteNetService.getForeignApi().resetPwd(email, pwd), new BaseObserver<BaseForeignBeen>() {
            @Override
            public void onSuccess(BaseForeignBeen baseForeignBeen) {
                view.dismissProgressDialog();
                if (baseForeignBeen.isSuccess()) {
                    view.showToast(context.getString(R.string.pwd_reset_suc_i));
                    // setResult must run before finish so that the result is delivered with the
                    // closing activity.
                    context.setResult(Activity.RESULT_OK);
                    view.finish();
                } else {
                    view.showToast(baseForeignBeen.getMessage());
                }
            }

            @Override
            public void error(Throwable e) {
                view.dismissProgressDialog();
                view.showToast(context.getString(R.string.service_error));
            }
        });
    }
}
