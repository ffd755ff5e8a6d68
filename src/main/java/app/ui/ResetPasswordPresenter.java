package app.ui;

/**
 * Presenter of the password reset screen; the request itself is sent by ResetPasswordActivity.
 */
public class ResetPasswordPresenter extends BasePresenter2 {
    public ResetPasswordPresenter(BaseActivity activity) {
        super(activity);
    }
}
