package app.ui;

/**
 * Presenter of the splash screen; it keeps the activity and its view for the base class.
 */
public class SplashPresenter extends BasePresenter2 {
    public SplashPresenter(BaseActivity activity) {
        super(activity);
    }
}
