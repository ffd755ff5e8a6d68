/*
 * Declares a single no-argument callback for signalling that progress changed.
 */
package app.ui;

public interface ProgressCallback {
    void onProgressChanged();
}
