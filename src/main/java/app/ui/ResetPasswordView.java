package app.ui;

/**
 * View of the password reset screen: the progress, message and toast calls of every screen;
 * RequestResultObserver reports the reset through it as the change-password view.
 */
public interface ResetPasswordView extends ModifyPwdView {
}
