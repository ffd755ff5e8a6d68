/*
 * Presenter that only passes its activity to BasePresenter2.
 */
package app.ui;

public class ViewPresenter extends BasePresenter2 {
    public ViewPresenter(BaseActivity activity) {
        super(activity);
    }
}
