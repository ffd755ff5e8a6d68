/*
 * Presenter that adds nothing beyond passing its activity to BasePresenter2.
 */
package app.ui;

public class DefaultPageHolder extends BasePresenter2 {
    public DefaultPageHolder(BaseActivity activity) {
        super(activity);
    }

}
