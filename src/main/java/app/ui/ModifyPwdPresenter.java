/*
 * Only passes the activity to BasePresenter2 and adds no state or methods of its own.
 */
package app.ui;

/**
 * Presenter of the change-password screen; RequestResultObserver reports the server's answer
 * through its view (a ModifyPwdView) and activity.
 */
public class ModifyPwdPresenter extends BasePresenter2 {

    public ModifyPwdPresenter(BaseActivity activity) {
        super(activity);
    }
}
