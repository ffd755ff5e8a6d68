/*
 * Redeclares eight DialogHost methods, covering progress, message and low-memory dialogs, toasts
 * and finishing, with identical signatures and no new members.
 */
package app.ui;

public interface BaseView3 extends DialogHost {
    @Override  // app.ui.DialogHost
    void dismissProgressDialog();

    @Override  // app.ui.DialogHost
    void finish();

    @Override  // app.ui.DialogHost
    void setProgressCancelable(boolean arg1);

    @Override  // app.ui.DialogHost
    void showLowMemoryDialog(int arg1);

    @Override  // app.ui.DialogHost
    void showMessageDialog(String arg1, String arg2);

    /**
     * Two showProgressDialog overloads: one with no text, one taking a string.
     */
    @Override  // app.ui.DialogHost
    void showProgressDialog();

    @Override  // app.ui.DialogHost
    void showProgressDialog(String arg1);

    @Override  // app.ui.DialogHost
    void showToast(String arg1);
}
