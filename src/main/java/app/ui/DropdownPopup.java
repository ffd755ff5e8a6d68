package app.ui;

/**
 * A popup anchored to a Chip that can be refreshed while showing.
 */
public interface DropdownPopup {
    void dismiss();
    Chip getTarget();
    boolean isShowing();
    void refresh();
}
