package app.ui;

/**
 * View of the password reset screen: the progress, message and toast calls of every screen.
 */
public interface ResetPasswordView extends DialogHost {
}
