/*
 * Operations an activity-backed screen offers for closing itself and showing dialogs, progress
 * indicators and toasts.
 */
package app.ui;

public interface ActivityView extends DialogHost {
    void finish();
    void showLowMemoryDialog(int type);
    void showMessageDialog(String title, String message);
    void showProgressDialog();
    void showProgressDialog(String message);
    void setProgressCancelable(boolean cancelable);
    void dismissProgressDialog();
    void showToast(String message);
}
