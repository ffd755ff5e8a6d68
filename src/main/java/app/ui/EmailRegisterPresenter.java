/*
 * Adds no code; it only binds BasePresenter2 to the given activity, which may be any BaseActivity.
 */
package app.ui;

/**
 * Presenter of the e-mail registration step; ActionObserver step 0 reports the send-code result
 * through its view and activity.
 */
public class EmailRegisterPresenter extends BasePresenter2 {

    public EmailRegisterPresenter(BaseActivity activity) {
        super(activity);
    }
}
