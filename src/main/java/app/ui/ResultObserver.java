/*
 * Routes the outcome of one network request to the LoginView2 held by a LayoutAdapter, with the
 * which code chosen at construction selecting the flow. Which 0 and 1 report login, 2 to 4 report
 * SMS code requests, 5 reports email registration, and any other value reports forgot-password
 * verification. Each branch casts the presenter's view to LoginView2 and the success payload to
 * the type its flow expects, so pairing the wrong which with a request fails with
 * ClassCastException. Every branch, success or error, dismisses the progress dialog. Errors show
 * the hint_net_failure text as a toast, as a result message, or both.
 */
package app.ui;

import com.lordalix.hinotes.been.netbeen.BaseForeignBeen;
import com.lordalix.hinotes.been.netbeen.EmailRegisterBeen;
import com.lordalix.hinotes.been.netbeen.NetResult;
import com.lordalix.hinotes.been.netbeen.VerifyForgetPwdBeen;
import com.lordalix.hinotes.util.net.BaseObserver;

public final class ResultObserver extends BaseObserver {

    /**
     * Supplies both the view that receives results and the activity used to load strings.
     */
    public final LayoutAdapter presenter;

    /**
     * Selects the branch in both error and onSuccess; every value above 5 takes the default
     * branch.
     */
    public final int which;

    public ResultObserver(LayoutAdapter basePresenter, int i) {
        this.which = i;
        this.presenter = basePresenter;
    }

    @Override
    public final void error(Throwable th) {
        int i = this.which;
        switch (i) {
            // A login error only shows a toast and makes no loginResult call.
            case 0: {
                LayoutAdapter basePresenter = this.presenter;
                ((LoginView2) basePresenter.view).showToast(basePresenter.activity.getString(R.string.hint_net_failure));
                ((LoginView2) basePresenter.view).dismissProgressDialog();
                return;
            }
            case 1: {
                // Like case 0, but first reports loginResult(false, null), so the view learns the
                // login failed.
                LayoutAdapter basePresenter = this.presenter;
                ((LoginView2) basePresenter.view).loginResult(false, null);
                ((LoginView2) basePresenter.view).showToast(basePresenter.activity.getString(R.string.hint_net_failure));
                ((LoginView2) basePresenter.view).dismissProgressDialog();
                return;
            }
            // Closes the dialog before the toast, the reverse of case 0's order.
            case 2: {
                LayoutAdapter basePresenter = this.presenter;
                ((LoginView2) basePresenter.view).dismissProgressDialog();
                ((LoginView2) basePresenter.view).showToast(basePresenter.activity.getString(R.string.hint_net_failure));
                return;
            }
            case 3: {
                // An SMS error passes the failure text through getMsmResult instead of a toast;
                // case 4 does the same.
                LayoutAdapter basePresenter = this.presenter;
                ((LoginView2) basePresenter.view).getMsmResult(false, basePresenter.activity.getString(R.string.hint_net_failure));
                ((LoginView2) basePresenter.view).dismissProgressDialog();
                return;
            }
            case 4: {
                LayoutAdapter basePresenter = this.presenter;
                ((LoginView2) basePresenter.view).getMsmResult(false, basePresenter.activity.getString(R.string.hint_net_failure));
                ((LoginView2) basePresenter.view).dismissProgressDialog();
                return;
            }
            case 5: {
                // A registration error also reports registerResult(false), after the toast.
                LayoutAdapter basePresenter = this.presenter;
                ((LoginView2) basePresenter.view).dismissProgressDialog();
                ((LoginView2) basePresenter.view).showToast(basePresenter.activity.getString(R.string.hint_net_failure));
                ((LoginView2) basePresenter.view).registerResult(false);
                return;
            }
            default: {
                // A forgot-password error passes the failure text both to forgetPwdResult and to a
                // toast.
                LayoutAdapter basePresenter = this.presenter;
                ((LoginView2) basePresenter.view).dismissProgressDialog();
                ((LoginView2) basePresenter.view).forgetPwdResult(false, basePresenter.activity.getString(R.string.hint_net_failure));
                ((LoginView2) basePresenter.view).showToast(basePresenter.activity.getString(R.string.hint_net_failure));
                return;
            }
        }
    }

    @Override
    public final void onSuccess(Object t) {
        // t must be a NetResult for which 0, 1 and 4, and a BaseForeignBeen for every other value.
        int i = this.which;
        switch (i) {
            case 0: {
                NetResult netResult = (NetResult) t;
                LayoutAdapter basePresenter = this.presenter;
                // Error code 1005 on this flow gets the local check-input text; any other failure
                // shows the server's message. The dialog closes after the result is reported.
                if (netResult.isSuccess()) {
                    ((LoginView2) basePresenter.view).loginResult(true, null);
                } else if (netResult.getErrorCode() == 1005) {
                    ((LoginView2) basePresenter.view).loginResult(false, basePresenter.activity.getString(R.string.toast_please_check_input));
                } else {
                    ((LoginView2) basePresenter.view).loginResult(false, netResult.getMessage());
                }
                ((LoginView2) basePresenter.view).dismissProgressDialog();
                return;
            }
            case 1: {
                NetResult netResult = (NetResult) t;
                LayoutAdapter basePresenter = this.presenter;
                // Same as case 0, except that 1009 is the code mapped to the check-input text.
                if (netResult.isSuccess()) {
                    ((LoginView2) basePresenter.view).loginResult(true, null);
                } else if (netResult.getErrorCode() == 1009) {
                    ((LoginView2) basePresenter.view).loginResult(false, basePresenter.activity.getString(R.string.toast_please_check_input));
                } else {
                    ((LoginView2) basePresenter.view).loginResult(false, netResult.getMessage());
                }
                ((LoginView2) basePresenter.view).dismissProgressDialog();
                return;
            }
            case 2: {
                BaseForeignBeen baseForeignBeen = (BaseForeignBeen) t;
                LayoutAdapter basePresenter = this.presenter;
                ((LoginView2) basePresenter.view).dismissProgressDialog();
                // Case 2 closes the dialog before reporting, and any failure shows
                // toast_get_sms_failure rather than the server's message.
                if (baseForeignBeen.isSuccess()) {
                    ((LoginView2) basePresenter.view).getMsmResult(true, null);
                    return;
                }
                ((LoginView2) basePresenter.view).getMsmResult(false, basePresenter.activity.getString(R.string.toast_get_sms_failure));
                return;
            }
            case 3: {
                // Differs from case 2 only in closing the dialog after getMsmResult.
                boolean success = ((BaseForeignBeen) t).isSuccess();
                LayoutAdapter basePresenter = this.presenter;
                if (success) {
                    ((LoginView2) basePresenter.view).getMsmResult(true, null);
                    ((LoginView2) basePresenter.view).dismissProgressDialog();
                    return;
                }
                ((LoginView2) basePresenter.view).getMsmResult(false, basePresenter.activity.getString(R.string.toast_get_sms_failure));
                ((LoginView2) basePresenter.view).dismissProgressDialog();
                return;
            }
            case 4: {
                // Same as case 3, but the payload is read as a NetResult.
                boolean success = ((NetResult) t).isSuccess();
                LayoutAdapter basePresenter = this.presenter;
                if (success) {
                    ((LoginView2) basePresenter.view).getMsmResult(true, null);
                    ((LoginView2) basePresenter.view).dismissProgressDialog();
                    return;
                }
                ((LoginView2) basePresenter.view).getMsmResult(false, basePresenter.activity.getString(R.string.toast_get_sms_failure));
                ((LoginView2) basePresenter.view).dismissProgressDialog();
                return;
            }
            case 5: {
                BaseForeignBeen baseForeignBeen = (BaseForeignBeen) t;
                LayoutAdapter basePresenter = this.presenter;
                ((LoginView2) basePresenter.view).dismissProgressDialog();
                // Success alone is not enough: the EmailRegisterBeen payload must also be
                // verified, or the server message is shown and registration is reported as failed.
                // A failed response with code CODE_NOT_EXIST shows the local verify-code-error
                // text, and other failures show the server message.
                if (baseForeignBeen.isSuccess()) {
                    if (((EmailRegisterBeen) baseForeignBeen.getData()).isVerified()) {
                        ((LoginView2) basePresenter.view).showToast(basePresenter.activity.getString(R.string.toast_get_verify_code_success));
                        ((LoginView2) basePresenter.view).registerResult(true);
                        return;
                    }
                    ((LoginView2) basePresenter.view).showToast(baseForeignBeen.getMessage());
                    ((LoginView2) basePresenter.view).registerResult(false);
                    return;
                } else if (baseForeignBeen.getCode().equals("CODE_NOT_EXIST")) {
                    ((LoginView2) basePresenter.view).showToast(basePresenter.activity.getString(R.string.reg_hint_verify_code_error));
                    ((LoginView2) basePresenter.view).registerResult(false);
                    return;
                } else {
                    ((LoginView2) basePresenter.view).showToast(baseForeignBeen.getMessage());
                    ((LoginView2) basePresenter.view).registerResult(false);
                    return;
                }
            }
            default: {
                BaseForeignBeen baseForeignBeen = (BaseForeignBeen) t;
                LayoutAdapter basePresenter = this.presenter;
                ((LoginView2) basePresenter.view).dismissProgressDialog();
                // On success the VerifyForgetPwdBeen token is passed to forgetPwdResult. Failures
                // pass the server message there too, and the toast shows the local
                // verify-code-error text for CODE_NOT_EXIST and the server message for any other
                // code.
                if (baseForeignBeen.isSuccess()) {
                    ((LoginView2) basePresenter.view).forgetPwdResult(true, ((VerifyForgetPwdBeen) baseForeignBeen.getData()).getToken());
                    return;
                } else if (baseForeignBeen.getCode().equals("CODE_NOT_EXIST")) {
                    ((LoginView2) basePresenter.view).showToast(basePresenter.activity.getString(R.string.reg_hint_verify_code_error));
                    ((LoginView2) basePresenter.view).forgetPwdResult(false, baseForeignBeen.getMessage());
                    return;
                } else {
                    ((LoginView2) basePresenter.view).showToast(baseForeignBeen.getMessage());
                    ((LoginView2) basePresenter.view).forgetPwdResult(false, baseForeignBeen.getMessage());
                    return;
                }
            }
        }
    }
}
