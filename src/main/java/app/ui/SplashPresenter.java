/*
 * Adds one behaviour to BasePresenter2: onStart launches BackgroundTask2 mode 3 on a new thread
 * and returns without waiting for it.
 */
package app.ui;

/**
 * Presenter of the splash screen; it keeps the activity and its view for the base class.
 */
public class SplashPresenter extends BasePresenter2 {
    public SplashPresenter(BaseActivity activity) {
        super(activity);
    }

    /**
     * Each start clears, on its own thread, the recycle bin items deleted over 30 days ago and the
     * orphaned folders and notes (BackgroundTask2's cleanup branch).
     */
    @Override
    public void onStart() {
        new Thread(new BackgroundTask2(3)).start();
    }
}
