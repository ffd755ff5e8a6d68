/*
 * Drives the launch path under Robolectric. runSplash builds the launcher screen, waits for its
 * worker thread and drains the main looper so that the intent it hands over is recorded. Each test
 * then checks which screen that intent names. The first-start test goes on through the guide's
 * policy dialog and start button, checking the preference flags each one sets, and binds the pen
 * service before it builds the main screen. The second test sets the first-start flag to false
 * beforehand, so the splash skips the guide.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.service.BluetoothDeviceService;
import com.lordalix.hinotes.shell.ShellGuiActivity;
import com.lordalix.hinotes.shell.ShellLauncherActivity;
import com.lordalix.hinotes.shell.ShellMainActivity;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start chain: the splash leads a fresh install to the guide and, once the policy is agreed and
 * start pressed, to the main screen; a later start goes to the main screen at once.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Does Android's part of bindService: the pen service is created and hands out its binder. */
    static void bindPenService() {
        BluetoothDeviceService service = Robolectric.buildService(BluetoothDeviceService.class).create().get();
        // Registers this component name with the created service's binder, so a later bindService
        // for that component is answered with this binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BluetoothDeviceService.class),
                service.onBind(new Intent()));
    }

    /** Runs the splash until it hands over, and returns the intent it started. */
    static Intent runSplash() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(ShellLauncherActivity.class).setup().get();
        // The splash makes its choice on its own thread, and join waits up to ten seconds for it.
        // The idle that follows runs what that thread posted to the main looper, so isFinishing
        // and the started intent can be read.
        splash.thread.join(10000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void freshInstallGoesThroughTheGuideToTheMainScreen() throws Exception {
        Intent guide = runSplash();
        assertEquals(ShellGuiActivity.class.getName(), guide.getComponent().getClassName());

        Activity gui = Robolectric.buildActivity(ShellGuiActivity.class, guide).setup().get();
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy instanceof PolicyDialog && policy.isShowing());
        // The single tap both closes the dialog and stores the agreement flag, and the next two
        // asserts check each effect.
        Touch.tap(policy.findViewById(R.id.btn_agree_policy));
        assertFalse(policy.isShowing());
        assertTrue(SPUtil.getBoolean(SPKey.IS_AGREE_POLICY, false));

        Touch.tap(gui.findViewById(R.id.start_now_btn));
        assertFalse(SPUtil.getBoolean(SPKey.IS_FIRST_START, true));
        Intent main = shadowOf(gui).getNextStartedActivity();
        assertEquals(ShellMainActivity.class.getName(), main.getComponent().getClassName());

        // Must run before the main screen is built, because building runs its setup and that setup
        // uses the pen service binding.
        bindPenService();
        MainActivity home = Robolectric.buildActivity(ShellMainActivity.class, main).setup().get();
        // Idling lets work posted during setup finish, so the note list fragment is attached by
        // the time it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(home.mNoteListFragment);
        assertTrue(home.mNoteListFragment.isAdded());
    }

    @Test
    public void laterStartGoesStraightToTheMainScreen() throws Exception {
        SPUtil.putBoolean(SPKey.IS_FIRST_START, false);
        Intent main = runSplash();
        assertEquals(ShellMainActivity.class.getName(), main.getComponent().getClassName());
    }
}
