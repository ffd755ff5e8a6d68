/*
 * Presenter subclass that only hands its activity to the BasePresenter constructor.
 */
package app.ui;

public class DefaultStateTask extends BasePresenter {
    public DefaultStateTask(BaseActivity baseActivity) {
        super(baseActivity);
    }
}
