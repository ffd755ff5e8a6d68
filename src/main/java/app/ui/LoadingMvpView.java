package app.ui;

public interface LoadingMvpView extends com.lordalix.hinotes.view.BaseView {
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

    /**
     * This is the only method added; every other method re-declares one from MvpView.
     */
    void onInitFinish();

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
