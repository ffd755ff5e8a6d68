package app.ui;

/**
 * Told by EventHelper when the soft keyboard opens or closes over an activity's window.
 */
public interface FocusClearListener {

    /** The visible window height dropped by keyboardHeight px (more than 200 px). */
    void onKeyboardShown(int keyboardHeight);

    /** The visible window height grew back by more than 200 px. */
    void onKeyboardHidden();
}
