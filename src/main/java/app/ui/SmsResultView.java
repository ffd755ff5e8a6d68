/*
 * View contract that redeclares DialogHost's progress, message, toast and finish methods. It also
 * adds two SMS result callbacks, each carrying a flag and a status code.
 */
package app.ui;

public interface SmsResultView extends DialogHost{
    @Override
    void showProgressDialog(String str);

    @Override
    void dismissProgressDialog();

    void sendOldSmsResult(boolean isReLogin,String statusCode);

    void sendNewSmsResult(boolean isNoPadSms,String statusCode);

    @Override
    void showMessageDialog(String title,String message);

    @Override
    void showToast(String msg);

    @Override
    void showProgressDialog();

    @Override
    void showLowMemoryDialog(int level);

    @Override
    void finish();

    @Override
    void setProgressCancelable(boolean cancelable);}
