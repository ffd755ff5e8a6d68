/*
 * Holds one FutureTracker, created with the presenter and shared by all of its background jobs.
 */
package app.ui;

/**
 * Presenter of SplitPageActivity: loads the page to split and saves the two halves, in order, on
 * its own single worker thread; results come back on the activity's UI thread.
 */
public class PageDataHost extends BasePresenter2 {

    public final FutureTracker executor;

    public PageDataHost(SplitPageActivity activity) {
        super(activity);
        this.executor = new FutureTracker();
    }
}
