/*
 * One listener class serves several dialog buttons, and the code chosen at construction picks the
 * branch. Codes 0 to 3 act on activity.mLoginTimeOutDialog and every other code on
 * activity.mLowMemoryDialog, so the matching field must hold the dialog that is showing.
 */
package app.ui;

import android.view.View;

/**
 * Buttons of the prompt dialogs shown by BaseActivity. Codes 0 and 2 close the login-timeout /
 * not-logged-in dialog, 1 and 3 open the login screen and close it, 4 closes the low-memory
 * dialog.
 */
public final class MyClickListener implements View.OnClickListener {

    public final BaseActivity activity;
    public final int code;

    public MyClickListener(BaseActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        switch (code) {
            case 0:
            case 2:
                activity.mLoginTimeOutDialog.dismiss();
                return;
            case 1:
            case 3:
                // The login screen is started before the dialog is dismissed; both codes 1 and 3
                // take this path.
                PhoneRegisterActivity.startLoginActivity(activity);
                activity.mLoginTimeOutDialog.dismiss();
                return;
            default:
                activity.mLowMemoryDialog.dismiss();
                return;
        }
    }
}
