/*
 * Starts email registration by asking the foreign API to send a registration code to the address;
 * it does not create the account directly. Once the code is sent, the send time is stored and
 * VerifySmsCodeActivity takes over with the email, the password and the registerEmail mode.
 * Failures stay on this screen as toasts.
 */
package com.lordalix.hinotes.presenter;

import com.lordalix.hinotes.R;
import app.ui.BaseActivity;
import app.ui.VerifySmsCodeActivity;
import com.lordalix.hinotes.been.netbeen.BaseForeignBeen;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.util.net.BaseObserver;
import com.lordalix.hinotes.util.net.HiNoteNetService;
import com.lordalix.hinotes.view.EmailRegisterView;

public class EmailRegisterPresenter extends BasePresenter<EmailRegisterView> {
    public EmailRegisterPresenter(BaseActivity context) {
        super(context);
    }

    public void register(final String email, final String pwd) {
        view.showProgressDialog(context.getString(R.string.sms_code_sending));
        addDisposable(HiNoteNetService.getForeignApi().sendRegisterCodeEmail(email),
                new BaseObserver<BaseForeignBeen>() {
                    @Override
                    public void onSuccess(BaseForeignBeen baseForeignBeen) {
                        if (baseForeignBeen.isSuccess()) {
                            // The timestamp is saved before the verify screen is started, so it is
                            // already in preferences when that screen opens.
                            SPUtil.putLong(SPKey.GET_SMS_TIME, System.currentTimeMillis());
                            VerifySmsCodeActivity.startVerifySmsCodeActivity(context, email, pwd,
                                    "registerEmail");
                        } else {
                            // ACCOUNT_ALREADY_EXIST gets the localized already-exists text; any
                            // other code shows the server message.
                            if (baseForeignBeen.getCode().equals("ACCOUNT_ALREADY_EXIST")) {
                                view.showToast(context.getString(R.string.account_already_exsits));
                            } else {
                                view.showToast(baseForeignBeen.getMessage());
                            }
                        }
                        // The dialog is dismissed only after the branch has run, so it stays
                        // visible while the verify activity is being launched.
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
