/*
 * Its constructor only passes the activity to BasePresenter2; it adds no behaviour.
 */
package app.ui;

/**
 * Presenter of the recycle bin screen; its view receives the recovered pages.
 */
public class RecycleBinPresenter extends BasePresenter2 {
    public RecycleBinPresenter(BaseActivity activity) {
        super(activity);
    }
}
