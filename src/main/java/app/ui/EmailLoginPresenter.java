/*
 * Adds no behaviour; all request handling comes from BasePresenter2, bound to the login activity.
 */
package app.ui;

/**
 * Presenter of the e-mail login screen; requests go through subscribe and their results to
 * RequestResultObserver.
 */
public class EmailLoginPresenter extends BasePresenter2 {

    public EmailLoginPresenter(EmailLoginActivity activity) {
        super(activity);
    }
}
