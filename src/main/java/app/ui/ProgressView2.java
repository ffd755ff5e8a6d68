/*
 * Redeclares the DialogHost operations for progress, message, low-memory and toast dialogs and for
 * finishing, adding no members of its own.
 */
package app.ui;

public interface ProgressView2 extends DialogHost {

    @Override
    void dismissProgressDialog();

    @Override
    void finish();

    @Override
    void setProgressCancelable(final boolean cancelable);

    @Override
    void showLowMemoryDialog(final int type);

    @Override
    void showMessageDialog(final String title, final String message);

    @Override
    void showProgressDialog();

    @Override
    void showProgressDialog(final String message);

    @Override
    void showToast(final String message);
}
