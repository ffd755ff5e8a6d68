package app.ui;

/**
 * View of the account settings screen as its presenter sees it: the dialog controls plus the
 * result of a logout or account cancellation.
 */
public interface LogoutView extends DialogHost {

    /** Called with the outcome of a logout and an accompanying message (may be null). */
    void logoutResult(boolean success, String message);
}
