/*
 * Handles the verification-code step of sign-in, registration and password reset, using the
 * Lordalix API for phone accounts and the foreign API for email accounts. login either registers
 * or logs in with a phone and SMS code, depending on type. getSmsCode requests a code, choosing
 * the backend by HiConfig.isForeign and, on the foreign backend, by type. registerEmail and
 * forgetPwd then submit the emailed code. Every method shows a progress dialog first, and each
 * reply path dismisses it and reports through callbacks such as loginResult, getMsmResult,
 * registerResult and forgetPwdResult.
 */
package com.lordalix.hinotes.presenter;

import com.lordalix.hinotes.HiConfig;
import com.lordalix.hinotes.R;
import app.ui.BaseActivity;
import com.lordalix.hinotes.been.netbeen.BaseForeignBeen;
import com.lordalix.hinotes.been.netbeen.EmailRegisterBeen;
import com.lordalix.hinotes.been.netbeen.Login;
import com.lordalix.hinotes.been.netbeen.NetResult;
import com.lordalix.hinotes.been.netbeen.Register;
import com.lordalix.hinotes.been.netbeen.RequestSmsCodeBeen;
import com.lordalix.hinotes.been.netbeen.VerifyForgetPwdBeen;
import com.lordalix.hinotes.util.net.BaseObserver;
import com.lordalix.hinotes.util.net.HiNoteNetService;
import com.lordalix.hinotes.view.VerifySmsCodeView;

public class VerifySmsCodePresenter extends BasePresenter<VerifySmsCodeView> {
    public VerifySmsCodePresenter(BaseActivity context) {
        super(context);
    }

    /**
     * type must not be null because equals is called on it. Exactly "register" creates the account
     * with Register(phone, code), and any other value logs in with Login(phone, code).
     */
    public void login(String phone, String type, String code) {
        view.showProgressDialog(context.getString(R.string.logingin));
        if (type.equals("register")) {
            addDisposable(HiNoteNetService.getLordalixAPI().register(new Register(phone, code)), new BaseObserver<NetResult>() {
                @Override
                public void onSuccess(NetResult netResult) {

                    if (netResult.isSuccess()) {
                        view.loginResult(true, null);
                    } else if (netResult.getErrorCode() == 1005) {
                        view.loginResult(false, context.getString(R.string.sms_c_error));
                    } else {
                        view.loginResult(false, netResult.getMessage());
                    }
                    // The dialog is dismissed only after loginResult, so the view handles the
                    // result while the dialog is still showing.
                    view.dismissProgressDialog();
                }

                @Override
                public void error(Throwable e) {
                    // The register error path only toasts service_error and does not call
                    // loginResult, whereas the login error path below also reports
                    // loginResult(false, null).
                    view.showToast(context.getString(R.string.service_error));
                    view.dismissProgressDialog();
                }
            });
        } else {
            addDisposable(HiNoteNetService.getLordalixAPI().login(new Login(phone, code)), new BaseObserver<NetResult>() {
                @Override
                public void onSuccess(NetResult netResult) {

                    if (netResult.isSuccess()) {
                        view.loginResult(true, null);
                    } else if (netResult.getErrorCode() == 1009) {
                        view.loginResult(false, context.getString(R.string.sms_c_error));
                    } else {
                        view.loginResult(false, netResult.getMessage());
                    }
                    view.dismissProgressDialog();
                }

                @Override
                public void error(Throwable e) {

                    view.loginResult(false, null);
                    view.showToast(context.getString(R.string.service_error));
                    view.dismissProgressDialog();
                }
            });
        }

    }

    public void getSmsCode(String account, String type) {
        view.showProgressDialog(context.getString(R.string.sms_code_sending));
        // On the foreign backend only "forgetPwd" and "registerEmail" send anything. The domestic
        // backend forwards type unchanged inside RequestSmsCodeBeen, whatever its value.
        if (HiConfig.isForeign) {
            if (type.equals("forgetPwd")) { // 海外
                addDisposable(HiNoteNetService.getForeignApi().sendForgetPwdCode(account), new BaseObserver<BaseForeignBeen>() {
                    @Override
                    public void onSuccess(BaseForeignBeen baseForeignBeen) {
                        view.dismissProgressDialog();
                        if (baseForeignBeen.isSuccess()) {
                            view.getMsmResult(true, null);
                        } else {
                            // Failures report the fixed sms_code_ver_fail string rather than the
                            // server message.
                            view.getMsmResult(false, context.getString(R.string.sms_code_ver_fail));
                        }
                    }

                    @Override
                    public void error(Throwable e) {
                        view.dismissProgressDialog();
                        // This error path toasts service_error but calls no getMsmResult. The
                        // registerEmail and domestic error paths instead pass service_error to
                        // getMsmResult without a toast.
                        view.showToast(context.getString(R.string.service_error));
                    }
                });
            } else if (type.equals("registerEmail")) {
                addDisposable(HiNoteNetService.getForeignApi().sendRegisterCodeEmail(account), new BaseObserver<BaseForeignBeen>() {
                    @Override
                    public void onSuccess(BaseForeignBeen baseForeignBeen) {
                        if (baseForeignBeen.isSuccess()) {
                            view.getMsmResult(true, null);
                            view.dismissProgressDialog();
                        } else {
                            view.getMsmResult(false, context.getString(R.string.sms_code_ver_fail));
                            view.dismissProgressDialog();
                        }
                    }

                    @Override
                    public void error(Throwable e) {
                        view.getMsmResult(false, context.getString(R.string.service_error));
                        view.dismissProgressDialog();
                    }
                });
            } else {
                // Any other type on the foreign backend just closes the dialog, so the view
                // receives no getMsmResult call at all.
                view.dismissProgressDialog();
            }
        } else {
            addDisposable(HiNoteNetService.getLordalixAPI().sendPhoneVerificationCode(new RequestSmsCodeBeen(account, type)), new BaseObserver<NetResult>() {
                @Override
                public void onSuccess(NetResult netResult) {
                    if (netResult.isSuccess()) {
                        view.getMsmResult(true, null);
                        view.dismissProgressDialog();
                    } else {
                        view.getMsmResult(false, context.getString(R.string.sms_code_ver_fail));
                        view.dismissProgressDialog();
                    }
                }

                @Override
                public void error(Throwable e) {

                    view.getMsmResult(false, context.getString(R.string.service_error));
                    view.dismissProgressDialog();
                }
            });
        }
    }

    public void registerEmail(String account, String password, String code) {
        view.showProgressDialog(context.getString(R.string.registering));
        addDisposable(HiNoteNetService.getForeignApi().register("app_note", account, password, code), new BaseObserver<BaseForeignBeen<EmailRegisterBeen>>() {
            @Override
            public void onSuccess(BaseForeignBeen<EmailRegisterBeen> baseForeignBeen) {
                view.dismissProgressDialog();
                if (baseForeignBeen.isSuccess()) {
                    // Registration counts as successful only when the reply succeeds and its data
                    // reports isVerified. A successful reply with an unverified account shows the
                    // server message and reports false.
                    if (baseForeignBeen.getData().isVerified()) {
                        view.showToast(context.getString(R.string.resgister_suc));
                        view.registerResult(true);
                    } else {
                        view.showToast(baseForeignBeen.getMessage());
                        view.registerResult(false);
                    }
                } else if (baseForeignBeen.getCode().equals("CODE_NOT_EXIST")) {
                    view.showToast(context.getString(R.string.sms_code_error));
                    view.registerResult(false);
                } else {
                    view.showToast(baseForeignBeen.getMessage());
                    view.registerResult(false);
                }
            }

            @Override
            public void error(Throwable e) {
                view.dismissProgressDialog();
                view.showToast(context.getString(R.string.service_error));
                view.registerResult(false);
            }
        });
    }


    /**
     * Verifies a password-reset code against the foreign API. On success the token from the reply
     * data is handed to the view through forgetPwdResult.
     */
    public void forgetPwd(String account, String code) {
        view.showProgressDialog(context.getString(R.string.verifying));
        addDisposable(HiNoteNetService.getForeignApi().verifyForgetPwdCode(account, code), new BaseObserver<BaseForeignBeen<VerifyForgetPwdBeen>>() {
            @Override
            public void onSuccess(BaseForeignBeen<VerifyForgetPwdBeen> baseForeignBeen) {
                view.dismissProgressDialog();
                if (baseForeignBeen.isSuccess()) {
                    // The second argument of forgetPwdResult carries the token on success and a
                    // message on failure, so the view must read it according to the boolean.
                    view.forgetPwdResult(true, baseForeignBeen.getData().getToken());
                } else if (baseForeignBeen.getCode().equals("CODE_NOT_EXIST")) {
                    view.showToast(context.getString(R.string.sms_code_error));
                    // The view receives the server message, while the toast shows the localized
                    // sms_code_error text.
                    view.forgetPwdResult(false, baseForeignBeen.getMessage());
                } else {
                    view.showToast(baseForeignBeen.getMessage());
                    view.forgetPwdResult(false, baseForeignBeen.getMessage());
                }
            }

            @Override
            public void error(Throwable e) {
                view.dismissProgressDialog();
                // On error the view gets service_error both as the result message and as a toast.
                view.forgetPwdResult(false, context.getString(R.string.service_error));
                view.showToast(context.getString(R.string.service_error));
            }
        });
    }
}
