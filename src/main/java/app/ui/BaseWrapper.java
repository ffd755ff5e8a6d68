/*
 * Presenter subclass that only forwards its activity to the BasePresenter constructor.
 */
package app.ui;

public class BaseWrapper extends BasePresenter {
    public BaseWrapper(BaseActivity baseActivity) {
        super(baseActivity);
    }
}
