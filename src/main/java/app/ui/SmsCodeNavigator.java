/*
 * Two static starters for the code-entry screens: one picks the tablet or phone shell activity and
 * starts it for a result, the other passes straight through to VerifySmsCodeActivity.
 */
package app.ui;

import android.content.Intent;

import com.lordalix.hinotes.shell.ShellPadVerifyChangBondSmsCodeActivity;
import com.lordalix.hinotes.shell.ShellVerifyChangBondSmsCodeActivity;

/**
 * Starts the code-entry screens.
 */
public final class SmsCodeNavigator {
    private SmsCodeNavigator() {
    }

    /**
     * type is also the request code, so the caller can tell old-phone results from new-phone
     * results.
     */
    public static void startVerifyChangBondSmsCodeActivityForResult(BaseActivity activity, String phone, int type) {
        // isPad picks the screen; both screens get the same phone and type extras.
        Intent intent = new Intent(activity, BaseActivity.isPad() ? ShellPadVerifyChangBondSmsCodeActivity.class : ShellVerifyChangBondSmsCodeActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, type);
    }

    /**
     * Forwards its four arguments unchanged to VerifySmsCodeActivity's static starter.
     */
    public static void startVerifySmsCodeActivity(BaseActivity activity, String phone, String password, String codeType) {
        VerifySmsCodeActivity.startVerifySmsCodeActivity(activity, phone, password, codeType);
    }
}
