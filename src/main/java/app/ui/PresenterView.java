package app.ui;

/**
 * View of the splash screen: the progress, message and toast calls of every screen.
 */
public interface PresenterView extends DialogHost {
}
