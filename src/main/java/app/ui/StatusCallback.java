/*
 * Receives progress events; subclasses must implement onError, while start, progress and finish do
 * nothing unless overridden.
 */
package app.ui;

public abstract class StatusCallback {
    public boolean enabled;

    public void onStart() {
    }

    public void onProgress(int i) {
    }

    public abstract void onError(String str);

    public void onFinish() {
    }
}
