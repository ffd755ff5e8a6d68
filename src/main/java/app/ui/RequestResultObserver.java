/*
 * Handles the outcome of a network request for one of several screens, choosing the branch by the
 * request type given at construction and casting owner to the type that branch expects. Type 0
 * drives an EmailLoginPresenter, 1 a ModifyPwdPresenter, 2 a ForgetPwdPresenter, and any other
 * type refreshes the device list with a UserInfo as owner. For types 0 to 2, both callbacks close
 * the progress dialog and then finish the screen or show a message. If the owner does not match
 * its request type, the first callback throws ClassCastException.
 */
package app.ui;

import android.app.Activity;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.UserInfo;
import com.lordalix.hinotes.been.netbeen.BaseForeignBeen;
import com.lordalix.hinotes.been.netbeen.ONetResult;
import com.lordalix.hinotes.util.net.BaseObserver;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class RequestResultObserver extends BaseObserver {
    public final Object owner;

    public final int requestType;

    public RequestResultObserver(Object owner, int requestType) {
        this.requestType = requestType;
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object any) {
        switch (requestType) {
            default: {
                ONetResult result = (ONetResult) any;
                // Only a successful result changes state: the device list in its data is passed to
                // the device manager, owner becomes the current user, and event code 7 is posted.
                // A failed result is ignored.
                if (result.isSuccess()) {
                    ((List) result.getData()).size();
                    MyApplication.getInstance().getDeviceManager().refreshNetDevice((List) result.getData());
                    MyApplication.setUSERINFO((UserInfo) owner);
                    Post.sendEvent(7, EventBus.getDefault());
                }
            }
            break;

            case 0: {
                BaseForeignBeen loginByEmailResult = (BaseForeignBeen) any;
                EmailLoginPresenter presenter = (EmailLoginPresenter) owner;
                presenter.view.dismissProgressDialog();
                // The progress dialog is dismissed before branching, so it closes on both
                // outcomes. Success finishes the login view and posts event code 4.
                if (loginByEmailResult.isSuccess()) {
                    presenter.view.finish();
                    Post.sendEvent(4, EventBus.getDefault());
                } else {
                    // The ACCOUNT_PASSWORD code maps to a localized message, and any other failure
                    // shows the server's own message text.
                    if (loginByEmailResult.getCode().equals("ACCOUNT_PASSWORD")) {
                        presenter.view.showToast(presenter.activity.getString(R.string.error_user_name_password));
                    } else {
                        presenter.view.showToast(loginByEmailResult.getMessage());
                    }
                }
                break;
            }

            case 2: {
                BaseForeignBeen result = (BaseForeignBeen) any;
                ForgetPwdPresenter presenter = (ForgetPwdPresenter) owner;
                ((ForgetPwdView) presenter.view).dismissProgressDialog();
                if (result.isSuccess()) {
                    ((ForgetPwdView) presenter.view).sendForgetPwdCodeResult(true, result.getMessage());
                } else {
                    // No failure here shows the server's message: a missing account and every
                    // other code each map to a fixed localized string.
                    if (result.getCode().equals("ACCOUNT_NOT_EXIST")) {
                        ((ForgetPwdView) presenter.view).showToast(presenter.activity.getString(R.string.e_mail_disabled));
                    } else  {
                        ((ForgetPwdView) presenter.view).showToast(presenter.activity.getString(R.string.text_sent_failed));
                    }
                }
            }
            break;

            case 1:{
                BaseForeignBeen modifyPasswordResult = (BaseForeignBeen) any;
                ModifyPwdPresenter presenter = (ModifyPwdPresenter) owner;
                ((ModifyPwdView) presenter.view).dismissProgressDialog();
                if (modifyPasswordResult.isSuccess()) {
                    ((ModifyPwdView) presenter.view).showToast(presenter.activity.getString(R.string.text_modify_pwd_success));
                    // RESULT_OK is set before finishing so that the calling activity receives a
                    // successful result.
                    presenter.activity.setResult(Activity.RESULT_OK);
                    ((ModifyPwdView) presenter.view).finish();
                } else {
                    ((ModifyPwdView) presenter.view).showToast(modifyPasswordResult.getMessage());
                }
                break;
            }
        }
    }

    @Override
    public final void error(Throwable throwable) {
        switch (requestType) {
            case 2:{
                ForgetPwdPresenter presenter = (ForgetPwdPresenter) owner;
                ((ForgetPwdView) presenter.view).dismissProgressDialog();
                ((ForgetPwdView) presenter.view).showToast(presenter.activity.getString(R.string.server_body_exception));
                break;
            }

            case 1:{
                ModifyPwdPresenter presenter = (ModifyPwdPresenter) owner;
                ((ModifyPwdView) presenter.view).dismissProgressDialog();
                ((ModifyPwdView) presenter.view).showToast(presenter.activity.getString(R.string.server_body_exception));
                break;
            }
            case 0:{
                EmailLoginPresenter presenter = (EmailLoginPresenter) owner;
                presenter.view.showToast(presenter.activity.getString(R.string.server_body_exception));
                presenter.view.dismissProgressDialog();
                break;
            }
            // Other request types only print the stack trace; no dialog is closed and no message
            // is shown.
            default: {
                throwable.printStackTrace();
                break;
            }
        }
    }
}
