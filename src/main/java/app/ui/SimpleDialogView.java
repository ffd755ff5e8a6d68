/*
 * Dialog-host view contract that only redeclares the inherited progress, toast, message,
 * low-memory and finish methods and adds none of its own.
 */
package app.ui;

public interface SimpleDialogView extends DialogHost {
    @Override
    void setProgressCancelable(boolean isCancelable);

    @Override
    void showProgressDialog();

    @Override
    void showProgressDialog(String message);

    @Override
    void dismissProgressDialog();

    @Override
    void showToast(String toast);

    @Override
    void finish();

    @Override
    void showMessageDialog(String title, String action);

    @Override
    void showLowMemoryDialog(int status);

}
