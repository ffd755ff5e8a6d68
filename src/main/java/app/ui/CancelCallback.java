/*
 * Single-method listener interface, so a lambda can implement it.
 */
package app.ui;

public interface CancelCallback {
    void onCancel();
}
