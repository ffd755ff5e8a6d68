/*
 * Only passes the activity to BasePresenter2 and adds nothing else.
 */
package app.ui;

/**
 * Presenter of the nickname editor: ActionObserver reports the result of the nickname update
 * through its view (a UserInfoView) and activity.
 */
public class NicknameTarget extends BasePresenter2 {

    public NicknameTarget(BaseActivity activity) {
        super(activity);
    }
}
