/*
 * Walks the app by touch on a small phone, from the splash screen to the recording editor. After
 * each screen, dialog or popup appears, its root view goes to assertUsable, which idles 100 ms and
 * then runs check over the whole tree. check uses scrolled to excuse controls that a scrolling
 * parent can move. It uses hit and within to confirm that a tap at a control's centre lands on
 * that control or on one of its descendants. open builds whatever activity the previous screen
 * started, so the walk follows the app's own intents.
 */
package app.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.shell.ShellGuiActivity;
import com.lordalix.hinotes.shell.ShellNoteEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * A phone of 360 by 740 dp, walked by touch from the first start: each screen, menu and dialog
 * within three touches, and the editor while it records, shows every control and text it has with
 * room, on the screen, and a touch at a control's middle reaches that control.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-port-xhdpi", shadows = ShadowCanvasSurfaceView.class)
public class PhoneScreensTest {

    @Test
    public void everyControlOnTheWayInFromTheStartCanBeTouched() throws Exception {
        // StartTest.runSplash supplies the intent the splash screen starts. The policy dialog is
        // the first window checked.
        Activity gui = Robolectric.buildActivity(ShellGuiActivity.class, StartTest.runSplash()).setup().visible().get();
        Dialog policy = ShadowDialog.getLatestDialog();
        assertUsable(policy.getWindow().getDecorView());
        Touch.tap(policy.findViewById(R.id.btn_agree_policy));
        assertUsable(gui.getWindow().getDecorView());
        Touch.tap(gui.findViewById(R.id.start_now_btn));
        // The pen service is bound and the rows are created before the main screen opens, so the
        // screen lists a folder and a note.
        StartTest.bindPenService();
        MainScreenTest.db().createDir("Trips", 0);
        MainScreenTest.db().createNote("Diary", "", 0, 1);
        // open returns whichever activity was started; here it must be the main screen.
        MainActivity home = (MainActivity) open(gui);

        Touch.tap(home.findViewById(R.id.main_drive_btn));
        // Popups are separate windows, so each popup's root view is checked on its own. It is then
        // dismissed so that it does not cover the next button.
        assertUsable(home.mDriveDialog.getContentView().getRootView());
        home.mDriveDialog.dismiss();
        Touch.tap(home.findViewById(R.id.main_device_btn));
        assertUsable(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        ShadowDialog.getLatestDialog().dismiss();
        Touch.tap(home.findViewById(R.id.main_login_tip_layout));
        open(home);

        Touch.tap(home.findViewById(R.id.main_setting_btn));
        Activity settings = open(home);
        // Each of the eight rows must open a screen started from settings, and that screen is
        // checked in turn.
        for (int row : new int[] {R.id.account_setting, R.id.default_page, R.id.drive_settings, R.id.hardware_setting,
                R.id.recycle_bin_layout, R.id.newbie_tutorial, R.id.feedback, R.id.about}) {
            // The settings screen drops a click within a second of the last one.
            Thread.sleep(1000);
            Touch.tap(settings.findViewById(row));
            open(settings);
        }

        MainScreenTest.idle(home);
        // A long press puts the main screen in its delete mode, which is checked and then left
        // through main_del_cancel.
        Touch.longPress(MainScreenTest.card(home, "Diary"));
        assertUsable(home.getWindow().getDecorView());
        Touch.tap(home.findViewById(R.id.main_del_cancel));

        Touch.tap(home.findViewById(R.id.main_create_btn));
        assertUsable(home.mCreateAndImpNoteDialog.getContentView().getRootView());
        Touch.tap(home.mCreateAndImpNoteDialog.getContentView().findViewById(R.id.banner_action_two));
        Dialog cover = ShadowDialog.getLatestDialog();
        assertUsable(cover.getWindow().getDecorView());
        // Cancelling the cover dialog starts the editor, which is read as the next activity the
        // main screen started.
        Touch.tap(cover.findViewById(R.id.cover_cancel));
        // The editor's first-use guide lies over it until its Done is tapped.
        NoteEditActivity2 editor = Robolectric.buildActivity(ShellNoteEditActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().visible().get();
        NoteEditTest.idle();
        Touch.tap(editor.mNoteGuiLayout.findViewById(R.id.bottom_tab_done));
        assertUsable(editor.getWindow().getDecorView());
        // While it records, the toolbar shows the time as well.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The first tap starts recording and the second stops it, so the check between them sees
        // the toolbar in its recording state.
        Touch.tap(editor.findViewById(R.id.btn_record));
        assertUsable(editor.getWindow().getDecorView());
        Touch.tap(editor.findViewById(R.id.btn_record));

        // Last: the search screen's shared-element start leaves the main screen behind it.
        Touch.tap(home.findViewById(R.id.search));
        // open checks the search screen after it has been built from the main screen's intent.
        open(home);
    }

    /** Opens, shows and checks the screen that from started. */
    static Activity open(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class comes from the intent's component and is loaded by reflection, so any screen
        // can be built the same way.
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().visible().get();
        assertUsable(screen.getWindow().getDecorView());
        return screen;
    }

    static void assertUsable(View window) {
        // 100 ms of main-looper time lets layout and posted work settle. The root view is both
        // where the walk starts and where hit starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        check(window, window);
    }

    /**
     * A control or text that is shown has room, and a text shows all its lines and breaks no word;
     * a control is 24 dp or more, lies on the screen (or in a list or pager that scrolls it there)
     * and is what a touch at its middle reaches.
     */
    static void check(View window, View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Android resource ids have a non-zero package byte, so ids above 0xffffff have entry
        // names. Generated ids and NO_ID fall back to toString.
        String name = view.getId() > 0xffffff ? view.getResources().getResourceEntryName(view.getId()) : view.toString();
        // Only views with a click listener count as controls; a view that is merely clickable does
        // not.
        boolean control = view.hasOnClickListeners();
        if (control || view instanceof TextView && ((TextView) view).length() > 0) {
            assertTrue(name + " has no room", view.getWidth() > 0 && view.getHeight() > 0);
        }
        Layout lines = view instanceof TextView ? ((TextView) view).getLayout() : null;
        // EditText is left out because it scrolls its own lines.
        assertTrue(name + " is cut", lines == null || view instanceof EditText
                || lines.getLineCount() <= ((TextView) view).getMaxLines());
        // For each line except the last, a letter on both sides of the break means a word was
        // split. "Sett|ings" fails; "New |note" passes, because the line ends at the space.
        for (int line = 0; lines != null && line < lines.getLineCount() - 1; line++) {
            int end = lines.getLineEnd(line);
            assertTrue(name + " breaks a word: " + lines.getText(), !Character.isLetter(lines.getText().charAt(end - 1))
                    || !Character.isLetter(lines.getText().charAt(end)));
        }
        Rect shown = new Rect();
        // A control is checked when part of it is visible, or when nothing scrolls it. So a
        // control scrolled out of view is skipped, but a hidden one that no scroll could reveal
        // still fails.
        if (control && (view.getGlobalVisibleRect(shown) || !scrolled(view))) {
            DisplayMetrics screen = view.getResources().getDisplayMetrics();
            assertTrue(name + " is " + Math.round(view.getWidth() / screen.density) + "x"
                            + Math.round(view.getHeight() / screen.density) + " dp",
                    view.getWidth() >= 24 * screen.density && view.getHeight() >= 24 * screen.density);
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            // At w360dp-h740dp xhdpi, the screen is 720 by 1480 px. A control in a scrolling
            // parent may lie outside it.
            assertTrue(name + " is off the screen", scrolled(view) || at[0] >= 0 && at[1] >= 0
                    && at[0] + view.getWidth() <= screen.widthPixels && at[1] + view.getHeight() <= screen.heightPixels);
            // hit works in window coordinates, so the same array is filled again from the window.
            view.getLocationInWindow(at);
            // Only a control shown whole is hit-tested, since the centre of a clipped control may
            // be outside the part that shows.
            if (shown.width() == view.getWidth() && shown.height() == view.getHeight()) {
                // A control at window position (100, 200) and 96 by 48 px is tapped at (148, 224).
                View reached = hit(window, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
                // Reaching a clickable view inside the control also counts.
                assertTrue(name + " lies under " + reached, reached != null && within(view, reached));
            }
        }
        // An invisible view returns at the top of check, so none of its children are checked
        // either.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(window, ((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Whether a parent of the view scrolls it. */
    static boolean scrolled(View view) {
        // Climbs to the view root, whose parent is not a View. Any direction counts, so a list
        // already at its end still counts as scrolling.
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            View scroller = (View) parent;
            if (scroller.canScrollHorizontally(1) || scroller.canScrollHorizontally(-1)
                    || scroller.canScrollVertically(1) || scroller.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }

    /** The view that a touch at x, y of the window goes to: the topmost shown one that takes clicks. */
    static View hit(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The right and bottom edges are exclusive, like Rect.contains, so a point on the far edge
        // belongs to the next view.
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1]
                || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            // Children are tried last to first because, by default, later children are drawn over
            // earlier ones.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View reached = hit(((ViewGroup) view).getChildAt(i), x, y);
                if (reached != null) {
                    return reached;
                }
            }
        }
        // A view that takes neither click nor long click returns null, so the caller goes on to
        // earlier siblings and then to the parent.
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    /**
     * True when parent is the view itself or one of its ancestors.
     */
    static boolean within(View parent, View view) {
        for (Object p = view; p instanceof View; p = ((View) p).getParent()) {
            if (p == parent) {
                return true;
            }
        }
        return false;
    }
}
