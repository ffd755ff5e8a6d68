/*
 * Re-declares the DialogHost methods for progress, message and low-memory dialogs, toasts and
 * finishing the screen, and adds no methods of its own.
 */
package app.ui;

public interface LoadingView3 extends DialogHost {
    @Override
    void dismissProgressDialog();

    @Override
    void finish();

    @Override
    void setProgressCancelable(boolean z);

    @Override
    void showLowMemoryDialog(int i);

    @Override
    void showMessageDialog(String str, String str2);

    @Override
    void showProgressDialog();

    @Override
    void showProgressDialog(String str);

    @Override
    void showToast(String str);
}
