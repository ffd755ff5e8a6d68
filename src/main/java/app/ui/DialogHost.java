/*
 * Callbacks a screen exposes for progress, message and low-memory dialogs, for toasts, and for
 * finishing itself.
 */
package app.ui;

public interface DialogHost {
    void dismissProgressDialog();

    void finish();

    void setProgressCancelable(boolean pro);

    void showProgressDialog(String str);

    void showMessageDialog(String str1, String str);

    void showProgressDialog();

    void showToast(String str);

    void showLowMemoryDialog(int i);
}
