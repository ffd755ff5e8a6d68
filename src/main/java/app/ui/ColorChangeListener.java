package app.ui;

/**
 * Listener for color change events.
 */
public interface ColorChangeListener {
}
