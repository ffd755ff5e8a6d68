/*
 * Adds nothing to BasePresenter2; the constructor only passes the activity up.
 */
package app.ui;

/**
 * Presenter of the account screen: holds the activity and its LogoutView; the screen sends the
 * logout and account-removal requests through it and LogoutObserver reports back to the view.
 */
public class PresenterHolder2 extends BasePresenter2 {
    public PresenterHolder2(BaseActivity activity) {
        super(activity);
    }
}
