/*
 * Adds progress, message, toast and low-memory dialogs and finish to DialogHost, for screens that
 * show loading state.
 */
package app.ui;

public interface LoadingView4 extends DialogHost {
    void dismissProgressDialog();

    void finish();

    void setProgressCancelable(boolean cancelable);

    void showLowMemoryDialog(int flag);

    void showMessageDialog(String title, String message);

    void showProgressDialog();

    void showProgressDialog(String message);

    void showToast(String message);
}
