/*
 * Declares a single no-argument callback, lockCanvasError, for implementers to handle.
 */
package app.ui;

public interface CanvasErrorListener {
    void lockCanvasError();
}
