/*
 * Pairs basic dialog controls (showing state, dismiss listener, title, cancelability) with calls
 * that show and dismiss progress.
 */
package app.ui;

import android.content.DialogInterface;

public interface ProgressDialogApi {

    /**
     * common dialog api
     */
    boolean isShowing();
    void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener);
    void setTitle(String title);
    void setCancelable(boolean cancel);

    // progress dialog api
    void showProgress();
    void dismissProgress();
}
