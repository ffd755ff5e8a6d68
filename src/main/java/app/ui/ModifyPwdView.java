package app.ui;

/**
 * View of the change-password screen as its presenter sees it; RequestResultObserver closes the
 * progress, shows the result and finishes the screen through it. Adds nothing to DialogHost.
 */
public interface ModifyPwdView extends DialogHost {
}
