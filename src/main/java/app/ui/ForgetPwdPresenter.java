/*
 * Ties ForgetPwdActivity to BasePresenter2, which supplies all the behaviour; this class adds only
 * the typed constructor.
 */
package app.ui;

/**
 * Presenter of the forgotten-password screen: sends the reset code through the shared request
 * helpers; the view is the ForgetPwdView activity.
 */
public class ForgetPwdPresenter extends BasePresenter2 {

    public ForgetPwdPresenter(ForgetPwdActivity activity) {
        super(activity);
    }
}
