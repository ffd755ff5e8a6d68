/*
 * Opens the pen hardware settings through a Shell activity, choosing the pad or phone variant from
 * BaseActivity.isPad(); the class started is never this subclass itself.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;

import com.lordalix.hinotes.activity.HardwareSettingActivity;
import com.lordalix.hinotes.shell.ShellHardwareSettingActivity;
import com.lordalix.hinotes.shell.ShellPadHardwareSettingActivity;

/**
 * Pen hardware settings screen; the screen itself is HardwareSettingActivity. This adds the start
 * helper that opens the registered Shell activity for the device type.
 */
public class HardwareSettingsActivity extends HardwareSettingActivity {

    public static void startHardwareSettingActivity(Context context) {
        context.startActivity(new Intent(context, BaseActivity.isPad() ? ShellPadHardwareSettingActivity.class : ShellHardwareSettingActivity.class));
    }
}
