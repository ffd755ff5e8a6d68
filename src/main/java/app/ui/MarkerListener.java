package app.ui;

/**
 * Listener for marker events.
 */
public interface MarkerListener {
}
