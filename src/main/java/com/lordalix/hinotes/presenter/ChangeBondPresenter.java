/*
 * Requests SMS verification codes for moving an account to a new phone number: one call sends a
 * code to the old number and one sends a code to the new number. Each call shows a progress dialog
 * and sends a VerifyPhone body through the HiNoteNetService API via addDisposable. Whatever the
 * outcome, the dialog is dismissed and a success flag plus a message string go back to
 * ChangeBondView. The old-phone path reports only a generic failure, while the new-phone path also
 * shows toasts and tells apart specific server error codes.
 */
package com.lordalix.hinotes.presenter;

import com.lordalix.hinotes.R;
import app.ui.BaseActivity;
import com.lordalix.hinotes.been.netbeen.NetResult;
import com.lordalix.hinotes.been.netbeen.VerifyPhone;
import com.lordalix.hinotes.util.net.BaseObserver;
import com.lordalix.hinotes.util.net.HiNoteNetService;
import com.lordalix.hinotes.view.ChangeBondView;

public class ChangeBondPresenter extends BasePresenter<ChangeBondView> {
    public ChangeBondPresenter(BaseActivity context) {
        super(context);
    }

    /**
     * Success is reported with an empty message. Any unsuccessful NetResult gets the generic
     * send-failure text, and a transport error gets the service-error text.
     */
    public void sendOldPhoneVerifyCode(String phone) {
        view.showProgressDialog(context.getString(R.string.sms_code_sending));
        addDisposable(HiNoteNetService.getLordalixAPI().sendOldPhoneSms(new VerifyPhone(phone)),
                new BaseObserver<NetResult>() {
                    @Override
                    public void onSuccess(NetResult netResult) {
                        view.dismissProgressDialog();
                        if (netResult.isSuccess()) {
                            view.sendOldSmsResult(true, "");
                        } else {
                            view.sendOldSmsResult(false, context.getString(R.string.send_sms_fail_tip));
                        }
                    }

                    @Override
                    public void error(Throwable e) {
                        view.dismissProgressDialog();
                        view.sendOldSmsResult(false, context.getString(R.string.service_error));
                    }
                });
    }

    public void sendNewPhoneVerifyCode(String phone) {
        view.showProgressDialog(context.getString(R.string.sms_code_sending));
        addDisposable(HiNoteNetService.getLordalixAPI().sendNewPhoneGetSms(new VerifyPhone(phone)),
                new BaseObserver<NetResult>() {
                    @Override
                    public void onSuccess(NetResult netResult) {
                        view.dismissProgressDialog();
                        // Error code 1013 maps to the phone-already-registered text and 2000 to
                        // the invalid-number text. Each text is both toasted and passed to
                        // sendNewSmsResult, whose flag is false in every branch after the first.
                        if (netResult.isSuccess()) {
                            view.sendNewSmsResult(netResult.isSuccess(), "");
                        } else if (netResult.getErrorCode() == 1013) {
                            view.showToast(context.getString(R.string.phone_is_registered));
                            view.sendNewSmsResult(netResult.isSuccess(), context.getString(R.string.phone_is_registered));
                        } else if (netResult.getErrorCode() == 2000) {
                            view.showToast(context.getString(R.string.avalid_phone_number_tip));
                            view.sendNewSmsResult(netResult.isSuccess(), context.getString(R.string.avalid_phone_number_tip));
                        } else {
                            view.sendNewSmsResult(netResult.isSuccess(), context.getString(R.string.send_sms_fail_tip));
                            view.showToast(context.getString(R.string.send_sms_fail_tip));
                        }
                    }

                    // A transport failure skips the toast and reports false with the service-error
                    // text.
                    @Override
                    public void error(Throwable e) {
                        view.dismissProgressDialog();
                        view.sendNewSmsResult(false, context.getString(R.string.service_error));
                    }
                });
    }
}
