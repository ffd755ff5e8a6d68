/*
 * Drives the phone-number rebinding flow: it sends an SMS code to the currently bound phone and
 * verifies it, then sends and verifies a code for the new phone. Each method shows a progress
 * dialog, sends one request to the Lordalix API and reports back through a matching callback on
 * VerifyChangBondSmsCodeView. These callbacks are verifyOldSmsCodeResult, verifyNewSmsCodeResult
 * and resendSmsCodeResult. resendSmsCode routes a resend to the old-phone or new-phone sender
 * based on a step value supplied by the caller. The presenter keeps no state of its own and does
 * not enforce the order of steps, so the caller passes the account, code and step each time.
 */
package com.lordalix.hinotes.presenter;

import com.lordalix.hinotes.R;
import app.ui.BaseActivity;
import com.lordalix.hinotes.been.netbeen.NetResult;
import com.lordalix.hinotes.been.netbeen.VerifyCode;
import com.lordalix.hinotes.been.netbeen.VerifyNewCode;
import com.lordalix.hinotes.been.netbeen.VerifyPhone;
import com.lordalix.hinotes.util.net.BaseObserver;
import com.lordalix.hinotes.util.net.HiNoteNetService;
import com.lordalix.hinotes.view.VerifyChangBondSmsCodeView;

public class VerifyChangBondSmsCodePresenter extends BasePresenter<VerifyChangBondSmsCodeView> {

    public VerifyChangBondSmsCodePresenter(BaseActivity context) {
        super(context);
    }

    public void verifyOldSmsCode(String code) {
        view.showProgressDialog(context.getString(R.string.verifying));
        addDisposable(HiNoteNetService.getLordalixAPI().verifyOldPhoneCode(new VerifyCode(code)), new BaseObserver<NetResult>() {
            @Override
            public void onSuccess(NetResult netResult) {
                // The dialog is dismissed first, so it closes whatever the reply says.
                view.dismissProgressDialog();
                if (netResult.isSuccess()) {
                    view.verifyOldSmsCodeResult(true, "");
                } else if (netResult.getErrorCode() == 1005) {
                    view.verifyOldSmsCodeResult(false, netResult.getMessage());
                    view.showToast(context.getString(R.string.sms_code_error));
                } else {
                    view.verifyOldSmsCodeResult(false, netResult.getMessage());
                    view.showToast(netResult.getMessage());
                }
            }

            @Override
            public void error(Throwable e) {
                // On error the callback gets service_error as its message, but no toast is shown.
                view.verifyOldSmsCodeResult(false, context.getString(R.string.service_error));
                view.dismissProgressDialog();
            }
        });
    }

    public void verifyNewSmsCode(String newPhone, String code) {
        view.showProgressDialog(context.getString(R.string.verifying));
        addDisposable(HiNoteNetService.getLordalixAPI().verifyNewPhoneCode(new VerifyNewCode(newPhone, code)), new BaseObserver<NetResult>() {
            @Override
            public void onSuccess(NetResult netResult) {
                view.dismissProgressDialog();
                if (netResult.isSuccess()) {
                    view.verifyNewSmsCodeResult(true, "");
                } else if (netResult.getErrorCode() == 1005) {
                    view.verifyNewSmsCodeResult(false, netResult.getMessage());
                    view.showToast(context.getString(R.string.sms_code_error));
                } else {
                    view.verifyNewSmsCodeResult(false, netResult.getMessage());
                    view.showToast(netResult.getMessage());
                }
            }

            @Override
            public void error(Throwable e) {
                view.verifyNewSmsCodeResult(false, context.getString(R.string.service_error));
                view.dismissProgressDialog();

            }
        });
    }

    /**
     * Only two fixed step values are handled: 202204141 resends to the old phone and 202204142 to
     * the new one. Any other step sends nothing and shows no dialog, so the view gets no
     * resendSmsCodeResult call.
     */
    public void resendSmsCode(String account, int step) {
        if (step == 202204142) {
            sendNewPhoneVerifyCode(account);
        } else if (step == 202204141) {
            sendOldPhoneVerifyCode(account);
        }
    }

    public void sendOldPhoneVerifyCode(String account) {
        view.showProgressDialog(context.getString(R.string.sms_code_sending));
        addDisposable(HiNoteNetService.getLordalixAPI().sendOldPhoneSms(new VerifyPhone(account)), new BaseObserver<NetResult>() {
            @Override
            public void onSuccess(NetResult netResult) {
                view.dismissProgressDialog();
                if (netResult.isSuccess()) {
                    view.resendSmsCodeResult(true, "");
                } else {
                    // Failures pass the server message to the view without a toast, and errors
                    // pass an empty message. This differs from sendNewPhoneVerifyCode, which
                    // toasts failures and sends service_error on error.
                    view.resendSmsCodeResult(false, netResult.getMessage());
                }
            }

            @Override
            public void error(Throwable e) {
                view.dismissProgressDialog();
                view.resendSmsCodeResult(false, "");
            }
        });
    }

    public void sendNewPhoneVerifyCode(String account) {
        view.showProgressDialog(context.getString(R.string.sms_code_sending));
        addDisposable(HiNoteNetService.getLordalixAPI().sendNewPhoneGetSms(new VerifyPhone(account)), new BaseObserver<NetResult>() {
            @Override
            public void onSuccess(NetResult netResult) {
                view.dismissProgressDialog();
                if (netResult.isSuccess()) {
                    // isSuccess() is true in this branch and false in the next, so the view
                    // receives the same flags as the literal true and false in
                    // sendOldPhoneVerifyCode.
                    view.resendSmsCodeResult(netResult.isSuccess(), "");
                }else {
                    view.resendSmsCodeResult(netResult.isSuccess(), netResult.getMessage());
                    view.showToast(netResult.getMessage());
                }
            }

            @Override
            public void error(Throwable e) {
                view.dismissProgressDialog();
                view.resendSmsCodeResult(false, context.getString(R.string.service_error));
            }
        });
    }
}
