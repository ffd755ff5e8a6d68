/*
 * Network observer for phone binding that turns SMS code responses and failures into calls on the
 * presenter's PhoneBindView. kind picks one of four reactions: 0 checks the old phone's code, 1
 * the new phone's code, and 2 or any other value report a code resend. Every path dismisses the
 * progress dialog. Failures report false with the network error text, except kind 2, which passes
 * an empty message.
 */
package app.ui;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.netbeen.NetResult;
import com.lordalix.hinotes.util.net.BaseObserver;

public final class SmsCodeObserver extends BaseObserver {
    /**
     * Read in both callbacks; values other than 0, 1 and 2 take the default branch.
     */
    public final int kind;
    public final ThemedDialog presenter;

    public SmsCodeObserver(ThemedDialog presenter, int kind) {
        super();
        this.kind = kind;
        this.presenter = presenter;
    }

    /**
     * Called when the request fails; every branch reports a false result to the view.
     */
    @Override
    public final void error(Throwable throwable) {
        switch (this.kind) {
            case 0: {
                // For kinds 0 and 1 the result is reported before the dialog is dismissed, the
                // reverse of the order used on success.
                BasePresenter2 basePresenter = this.presenter;
                ((PhoneBindView) basePresenter.view).verifyOldSmsCodeResult(false, basePresenter.activity.getString(R.string.network_error));
                ((PhoneBindView) basePresenter.view).dismissProgressDialog();
                return;
            }
            case 1: {
                BasePresenter2 basePresenter = this.presenter;
                ((PhoneBindView) basePresenter.view).verifyNewSmsCodeResult(false, basePresenter.activity.getString(R.string.network_error));
                ((PhoneBindView) basePresenter.view).dismissProgressDialog();
                return;
            }
            // Unlike the default branch, kind 2 reports an empty message and shows no network
            // error text.
            case 2: {
                ((PhoneBindView) this.presenter.view).dismissProgressDialog();
                ((PhoneBindView) this.presenter.view).resendSmsCodeResult(false, "");
                return;
            }
            default: {
                BasePresenter2 basePresenter = this.presenter;
                ((PhoneBindView) basePresenter.view).dismissProgressDialog();
                ((PhoneBindView) basePresenter.view).resendSmsCodeResult(false, basePresenter.activity.getString(R.string.network_error));
                return;
            }
        }
    }

    /**
     * The payload is cast to NetResult, so any other type throws ClassCastException.
     */
    @Override
    public final void onSuccess(Object object) {
        switch (this.kind) {
            case 0: {
                NetResult netResult = (NetResult) object;
                BasePresenter2 basePresenter = this.presenter;
                ((PhoneBindView) basePresenter.view).dismissProgressDialog();
                // Three outcomes: success reports true with an empty message; error code 1005
                // reports the server message but toasts the local invalid-code text; any other
                // error toasts the server message itself.
                if (netResult.isSuccess()) {
                    ((PhoneBindView) basePresenter.view).verifyOldSmsCodeResult(true, "");
                } else if (netResult.getErrorCode() == 1005) {
                    ((PhoneBindView) basePresenter.view).verifyOldSmsCodeResult(false, netResult.getMessage());
                    ((PhoneBindView) basePresenter.view).showToast(basePresenter.activity.getString(R.string.sms_code_invalid));
                } else {
                    ((PhoneBindView) basePresenter.view).verifyOldSmsCodeResult(false, netResult.getMessage());
                    ((PhoneBindView) basePresenter.view).showToast(netResult.getMessage());
                }
                return;
            }
            case 1: {
                NetResult netResult = (NetResult) object;
                BasePresenter2 basePresenter = this.presenter;
                ((PhoneBindView) basePresenter.view).dismissProgressDialog();
                // Same three-way rule as kind 0, applied to the new phone's code.
                if (netResult.isSuccess()) {
                    ((PhoneBindView) basePresenter.view).verifyNewSmsCodeResult(true, "");
                } else if (netResult.getErrorCode() == 1005) {
                    ((PhoneBindView) basePresenter.view).verifyNewSmsCodeResult(false, netResult.getMessage());
                    ((PhoneBindView) basePresenter.view).showToast(basePresenter.activity.getString(R.string.sms_code_invalid));
                } else {
                    ((PhoneBindView) basePresenter.view).verifyNewSmsCodeResult(false, netResult.getMessage());
                    ((PhoneBindView) basePresenter.view).showToast(netResult.getMessage());
                }
                return;
            }
            case 2: {
                NetResult netResult = (NetResult) object;
                BasePresenter2 basePresenter = this.presenter;
                ((PhoneBindView) basePresenter.view).dismissProgressDialog();
                // Kind 2 shows no toast on failure; only the result call carries the server
                // message.
                if (netResult.isSuccess()) {
                    ((PhoneBindView) basePresenter.view).resendSmsCodeResult(true, "");
                } else {
                    ((PhoneBindView) basePresenter.view).resendSmsCodeResult(false, netResult.getMessage());
                }
                return;
            }
            default: {
                NetResult netResult = (NetResult) object;
                BasePresenter2 basePresenter = this.presenter;
                ((PhoneBindView) basePresenter.view).dismissProgressDialog();
                // isSuccess() is passed through, so it is true in the first branch and false in
                // the second; only failure also toasts the message.
                if (netResult.isSuccess()) {
                    ((PhoneBindView) basePresenter.view).resendSmsCodeResult(netResult.isSuccess(), "");
                } else {
                    ((PhoneBindView) basePresenter.view).resendSmsCodeResult(netResult.isSuccess(), netResult.getMessage());
                    ((PhoneBindView) basePresenter.view).showToast(netResult.getMessage());
                }
                return;
            }
        }
    }
}
