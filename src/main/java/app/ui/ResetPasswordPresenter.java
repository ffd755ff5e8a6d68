/*
 * Adds nothing to ModifyPwdPresenter; the constructor only passes the activity up.
 */
package app.ui;

/**
 * Presenter of the password reset screen; the request itself is sent by ResetPasswordActivity and
 * its answer goes to RequestResultObserver as the change-password presenter.
 */
public class ResetPasswordPresenter extends ModifyPwdPresenter {
    public ResetPasswordPresenter(BaseActivity activity) {
        super(activity);
    }
}
