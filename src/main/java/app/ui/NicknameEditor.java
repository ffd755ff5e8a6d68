/*
 * The pad or phone Shell editor is chosen with BaseActivity.isPad at the moment of the call. It is
 * started for a result, so the caller's onActivityResult receives it under the REQUEST_CODE
 * inherited from UpdateNickNameActivity.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;

import com.lordalix.hinotes.activity.UpdateNickNameActivity;
import com.lordalix.hinotes.shell.ShellPadUpdateNickNameActivity;
import com.lordalix.hinotes.shell.ShellUpdateNickNameActivity;

/**
 * Nickname editing screen; the screen itself is UpdateNickNameActivity. This adds the start
 * helper that opens the registered Shell activity for the device type.
 */
public class NicknameEditor extends UpdateNickNameActivity {

    /** Opens the editor for a result under UpdateNickNameActivity.REQUEST_CODE. */
    public static void startUpdateActivityForResult(Activity activity) {
        activity.startActivityForResult(new Intent(activity, BaseActivity.isPad() ? ShellPadUpdateNickNameActivity.class : ShellUpdateNickNameActivity.class), REQUEST_CODE);
    }
}
