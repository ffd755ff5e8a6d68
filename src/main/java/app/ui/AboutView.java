package app.ui;

/**
 * View of the about screen; it needs only the host dialogs and toasts.
 */
public interface AboutView extends DialogHost {
}
