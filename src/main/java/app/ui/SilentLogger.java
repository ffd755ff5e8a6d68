/*
 * StatusCallback that discards every error message passed to onError.
 */
package app.ui;

public final class SilentLogger
        extends StatusCallback {
    @Override
    public final void onError(String message) {
    }
}
