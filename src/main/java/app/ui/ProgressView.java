package app.ui;

/**
 * Redeclares the DialogHost methods unchanged and adds nothing of its own.
 */
public interface ProgressView extends DialogHost{

    @Override
    void showProgressDialog();
    @Override
    void showProgressDialog(String msg);
    @Override
    void dismissProgressDialog();
    @Override
    void setProgressCancelable(boolean cancel);
    @Override
    void showMessageDialog(String title, String msg);
    @Override
    void showToast(String msg);
    @Override
    void showLowMemoryDialog(int tips_type);
    @Override
    void finish();
}
