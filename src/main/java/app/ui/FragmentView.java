/*
 * Fragment-side counterpart of ActivityView with matching methods, so either screen type can be
 * driven the same way.
 */
package app.ui;

public interface FragmentView extends DialogHost {
    void finish();
    void showLowMemoryDialog(int type);
    void showMessageDialog(String title, String message);
    void showProgressDialog();
    void showProgressDialog(String message);
    void setProgressCancelable(boolean cancelable);
    void dismissProgressDialog();
    void showToast(String message);
}
