/*
 * View contract for user info screens: the shared dialog host operations plus setUserInfoResult,
 * which reports success or failure with a message.
 */
package app.ui;

public interface UserInfoView extends DialogHost {
    @Override
    void dismissProgressDialog();

    @Override
    void finish();

    @Override
    void setProgressCancelable(boolean cancelable);

    void setUserInfoResult(boolean success, String message);

    @Override
    void showLowMemoryDialog(int type);

    @Override
    void showMessageDialog(String title, String message);

    @Override
    void showProgressDialog();

    @Override
    void showProgressDialog(String message);

    @Override
    void showToast(String message);
}
