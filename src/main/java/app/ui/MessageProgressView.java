package app.ui;

public interface MessageProgressView extends com.lordalix.hinotes.view.BaseView {
    //show dialog with info
    @Override
    void showMessageDialog(String title, String content);

    //show progress
    @Override
    void showProgressDialog(String msg);

    //show progress
    @Override
    void showProgressDialog();

    @Override
    void showToast(String msg);

    //close progress dialog
    @Override
    void dismissProgressDialog();

    //finish
    @Override
    void finish();

    //show low MEM
    @Override
    void showLowMemoryDialog(int notes);

    @Override
    void setProgressCancelable(boolean b);
}
