/*
 * Presenter base that creates a FutureTracker when constructed and exposes it as the final helper
 * field.
 */
package app.ui;

public class BaseWithHelper extends BasePresenter2 {
    public final FutureTracker helper;

    public BaseWithHelper(BaseActivity activity) {
        super(activity);
        this.helper = new FutureTracker();
    }
}
