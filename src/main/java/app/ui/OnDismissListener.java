/*
 * Single-method callback with no arguments and no result, used as a dismissal hook.
 */
package app.ui;

public interface OnDismissListener {
    void onDismiss();
}
