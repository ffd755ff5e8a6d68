package app.ui;

/**
 * Presenter of the settings screen; it keeps the activity and its view for the base class.
 */
public class SettingsPresenter extends BasePresenter2 {
    public SettingsPresenter(BaseActivity activity) {
        super(activity);
    }
}
