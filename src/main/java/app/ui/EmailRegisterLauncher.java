/*
 * A subclass that adds only a static launcher: pads get ShellPadEmailRegisterActivity, other
 * devices ShellEmailRegisterActivity.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;

import com.lordalix.hinotes.activity.EmailRegisterActivity;
import com.lordalix.hinotes.shell.ShellEmailRegisterActivity;
import com.lordalix.hinotes.shell.ShellPadEmailRegisterActivity;

/**
 * E-mail registration screen; the screen itself is EmailRegisterActivity. This adds the start
 * helper that opens the registered Shell activity for the device type.
 */
public class EmailRegisterLauncher extends EmailRegisterActivity {

    /** Opens registration for a result under request code 1111 (read by EmailLoginActivity). */
    public static void startEmailRegisterActivity(Activity activity) {
        Intent intent = new Intent(activity, BaseActivity.isPad() ? ShellPadEmailRegisterActivity.class : ShellEmailRegisterActivity.class);
        // The result returns to the given activity's onActivityResult; changing 1111 means
        // changing the check that reads it too.
        activity.startActivityForResult(intent, 1111);
    }
}
