/*
 * Presenter that only passes its activity to BasePresenter2's constructor.
 */
package app.ui;

public class FailedFuture extends BasePresenter2 {
    public FailedFuture(BaseActivity securityActivity) {
        super(securityActivity);
    }
}
