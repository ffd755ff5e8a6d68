/*
 * Starts the local server, launches ShellLauncherActivity under Robolectric, waits for its splash
 * thread and then builds whichever activity the splash started, using the intent it sent. It then
 * walks that screen's view tree, and any dialog still showing, and prints visible texts and id'd
 * clickable controls to standard output. The launch runs inside run's try block so the server is
 * stopped even when a step throws.
 */
package app.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordalix.hinotes.server.HiNoteServer;
import com.lordalix.hinotes.shell.ShellLauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the program under Robolectric, its host here: launches ShellLauncherActivity, lets the
 * splash run and prints the screen it reaches with its visible texts and controls, with the
 * stand-in of the app's servers (HiNoteServer) on loopback.
 * Run: mvn -q test -Dtest=LaunchRunner -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchRunner {

    @Test
    public void run() throws Exception {
        // The app's own servers (accounts, profiles, pens) answer on this machine while it runs.
        HiNoteServer server = new HiNoteServer().start();
        try {
            launch();
        } finally {
            // Runs whether launch returns or throws, so the server never outlives the test.
            server.stop();
        }
    }

    void launch() throws Exception {
        // Called before any activity is built, the same order openMain in MainScreenTest keeps.
        StartTest.bindPenService();
        SplashActivity splash = Robolectric.buildActivity(ShellLauncherActivity.class).setup().get();
        splash.thread.join(10000);
        // Runs everything queued on the main looper, so work the splash left there happens before
        // the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // Builds the next screen with the splash's own intent, so its extras reach it.
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + type.getSimpleName());
        print(screen.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog already dismissed, so only a showing one is printed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + dialog.getClass().getSimpleName());
            print(dialog.getWindow().getDecorView(), "  ");
        }
    }

    /**
     * Depth-first and flat: the indent passed down never grows. An invisible or gone view is
     * skipped with its whole subtree.
     */
    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() > 0) {
            try {
                // Ids not defined in resources, such as generated ones, make this throw. The id is
                // then printed in hex, so 0x7f0a0012 prints as "#7f0a0012".
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = "#" + Integer.toHexString(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + ": " + ((TextView) view).getText());
        } else if (view.isClickable() && !id.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + " (control)");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
