/*
 * Robolectric tests put the app's screens on tablet-like setups, then check which screen opens
 * next or which mode the note editor ends up in. Key tests build the main screen with openMain and
 * plug in a named input device with press, which also sends one key. The opened method reads the
 * next started activity and returns its intent, so the test can build that screen from it.
 * TabletHelper.deviceConfig.device is static state that press expects to be set after plugging,
 * and unplug clears it after each test; GraffitiView.drawMode is another static value, read by the
 * stylus test.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.input.InputManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.widget.GraffitiView;
import com.lordalix.hinotes.shell.ShellLoginActivity;
import com.lordalix.hinotes.shell.ShellMainActivity;
import com.lordalix.hinotes.shell.ShellNoteEditActivity;
import com.lordalix.hinotes.shell.ShellPadLoginActivity;
import com.lordalix.hinotes.shell.ShellPadSettingActivity;
import com.lordalix.hinotes.shell.ShellRcyActivity;
import com.lordalix.hinotes.shell.ShellSearchActivity;
import com.lordalix.hinotes.shell.ShellTutorActivity;

import org.junit.After;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInputDevice;

/**
 * Tablets: a pad start opens the pad screens; a drawing tablet's keys act as its layout maps them.
 */
@RunWith(RobolectricTestRunner.class)
public class TabletTest {

    /**
     * Robolectric resource qualifiers for a large landscape screen: smallest width 800dp, 1280 by
     * 800dp. Tests that run with it expect the pad variants of the screens.
     */
    static final String PAD = "sw800dp-w1280dp-h800dp-land";

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so two calls check two
     * separate starts. When nothing was started, the class name is compared with "nothing", so the
     * assertion fails with the missing screen's name instead of a NullPointerException.
     */
    static Intent opened(Activity from, Class<? extends Activity> screen) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started == null ? "nothing" : started.getComponent().getClassName());
        return started;
    }

    @Test
    @Config(qualifiers = PAD)
    public void padStartOpensPadSettingsAndLogin() throws Exception {
        // With no user info set, the account entry on the pad settings screen is expected to lead
        // to the pad login screen.
        MyApplication.setUSERINFO(null);
        MainActivity home = MainScreenTest.openMain();
        Touch.tap(home.findViewById(R.id.main_setting_btn));
        Activity settings = Robolectric.buildActivity(ShellPadSettingActivity.class,
                opened(home, ShellPadSettingActivity.class)).setup().get();
        // The settings screen drops a click within a second of the last one.
        Thread.sleep(1000);
        // This tap comes a second after the settings screen was built, so the guard in the comment
        // above does not drop it.
        Touch.tap(settings.findViewById(R.id.account_setting));
        Robolectric.buildActivity(ShellPadLoginActivity.class, opened(settings, ShellPadLoginActivity.class)).setup();
    }

    @After
    public void unplug() {
        // The device field is static. Clearing it stops a tablet plugged in one test from
        // satisfying the non-null check in press during the next test.
        TabletHelper.deviceConfig.device = null;
    }

    /** The main screen, open alone, as the launcher leaves it. */
    static ActivityController<ShellMainActivity> openMain() {
        StartTest.bindPenService();
        // setup drives the activity through create, start, post-create, resume and visible, so the
        // screen is fully shown before keys are sent.
        ActivityController<ShellMainActivity> controller = Robolectric.buildActivity(ShellMainActivity.class).setup();
        MainScreenTest.idle(controller.get());
        return controller;
    }

    /**
     * Plugs a tablet of that name in as Android does: the input device appears and the open screen
     * gets a keyboard configuration change. The screen keeps running (it is not recreated, and the
     * app does not end) and picks the tablet's key layout; then key is pressed.
     */
    static boolean press(ActivityController<? extends BaseActivity> controller, String tablet, int key) {
        BaseActivity screen = controller.get();
        // The device is registered with the shadow InputManager, so the screen can find it by name
        // when it looks up connected input devices.
        shadowOf((InputManager) screen.getSystemService(InputManager.class))
                .addInputDevice(ShadowInputDevice.makeInputDeviceNamed(tablet));
        // The change starts from a copy of the current configuration. Only the keyboard fields
        // differ, and qualifiers such as PAD stay in force.
        Configuration plugged = new Configuration(screen.getResources().getConfiguration());
        plugged.keyboard = Configuration.KEYBOARD_QWERTY;
        plugged.keyboardHidden = Configuration.KEYBOARDHIDDEN_NO;
        plugged.hardKeyboardHidden = Configuration.HARDKEYBOARDHIDDEN_NO;
        // Robolectric calls onConfigurationChanged when the activity declares that it handles the
        // change, and recreates the activity otherwise. The assertSame that follows checks that
        // the same instance is still in place.
        controller.configurationChange(plugged);
        // Runs the work posted to the main looper, so the screen finishes choosing the tablet's
        // key layout before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(screen, controller.get());
        assertFalse(screen.isDestroyed());
        // Non-null here means the screen matched the plugged-in name to a known layout.
        assertNotNull(TabletHelper.deviceConfig.device);
        // The value returned says whether the screen handled the key.
        return screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
    }

    @Test
    public void deviceCallbackKeyShowsTheCreateNoteMenuAndInItCreatesTheNote() {
        ActivityController<ShellMainActivity> main = openMain();
        MainActivity home = main.get();
        press(main, "LORDALIX Lordalix Tablet_G930L", KeyEvent.KEYCODE_RIGHT_BRACKET);
        assertEquals(true, home.mCreateNoteMenu.isShowing());
        // The same key on the open menu creates the note and opens it.
        home.mCreateNoteMenu.onKeyDown(KeyEvent.KEYCODE_RIGHT_BRACKET,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_RIGHT_BRACKET));
        // The menu closes once it has created the note; the next line checks that the editor was
        // started.
        assertEquals(false, home.mCreateNoteMenu.isShowing());
        opened(home, ShellNoteEditActivity.class);
    }

    @Test
    public void arrayProviderKeyOpensSearch() {
        ActivityController<ShellMainActivity> main = openMain();
        MainActivity home = main.get();
        // On this tablet's layout, space opens search. The intent is then set up to show that the
        // search screen builds.
        press(main, "LORDALIX Lordalix Tablet_H641P", KeyEvent.KEYCODE_SPACE);
        Robolectric.buildActivity(ShellSearchActivity.class, opened(home, ShellSearchActivity.class)).setup();
    }

    @Test
    public void tabletConfigKeyOpensTheRecycleBin() {
        ActivityController<ShellMainActivity> main = openMain();
        MainActivity home = main.get();
        // On this layout, left Alt is the recycle-bin key.
        press(main, "GAOMON Gaomon Tablet_M10KPRO", KeyEvent.KEYCODE_ALT_LEFT);
        Robolectric.buildActivity(ShellRcyActivity.class, opened(home, ShellRcyActivity.class)).setup();
    }

    @Test
    public void doubleCtrlOpensTheTutorialOnceAndRearms() {
        ActivityController<ShellMainActivity> main = openMain();
        MainActivity home = main.get();
        // press sends the first ctrl; the direct dispatch below is the second, and together they
        // make the double press.
        press(main, "GAOMON Gaomon Tablet_M8", KeyEvent.KEYCODE_CTRL_LEFT);
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CTRL_LEFT));
        opened(home, ShellTutorActivity.class);
        // A third press only arms the next double press.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CTRL_LEFT));
        // Nothing starts, because the previous double press reset the count and this press only
        // starts a new pair.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CTRL_LEFT));
        opened(home, ShellTutorActivity.class);
    }

    @Test
    public void ctrlChangesOnlyTheNextKey() {
        ActivityController<ShellMainActivity> main = openMain();
        MainActivity home = main.get();
        // The ctrl sent by press changes only the key that follows it.
        press(main, "WH851-203", KeyEvent.KEYCODE_CTRL_LEFT);
        // ctrl then E opens the sign-in; E alone shows the create menu
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_E));
        // The ctrl was used up by the E before, so this E gets its plain meaning.
        opened(home, ShellLoginActivity.class);
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_E));
        assertEquals(true, home.mCreateNoteMenu.isShowing());
    }

    @Test
    @Config(shadows = ShadowCanvasSurfaceView.class)
    public void editorKeySwitchesToTheEraser() throws Exception {
        ActivityController<ShellNoteEditActivity> opened = new NoteEditTest().createAndOpen();
        NoteEditActivity2 editor = opened.get();
        // The bracket key goes through the editor's own key handling, not the main screen's.
        press(opened, "LORDALIX Lordalix Tablet_G930L", KeyEvent.KEYCODE_LEFT_BRACKET);
        assertEquals(NoteEditActivity2.ERASER_MODE, editor.touchMode);
    }

    @Test
    @Config(qualifiers = PAD, shadows = ShadowCanvasSurfaceView.class)
    public void stylusDoubleTapTogglesTheEraserOnAPad() throws Exception {
        NoteEditActivity2 editor = new NoteEditTest().createAndOpen().get();
        // The editor reads this global setting when a double-press broadcast arrives. With it set
        // to 0, each broadcast is expected to switch between eraser and pen.
        Settings.Global.putInt(editor.getContentResolver(), "double_click_switch_mode", 0);
        editor.sendBroadcast(new Intent("com.huawei.stylus.action.BUTTON_DOUBLE_PRESSED"));
        // Robolectric delivers the broadcast to registered receivers only when the main looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NoteEditActivity2.ERASER_MODE, editor.touchMode);
        editor.sendBroadcast(new Intent("com.huawei.stylus.action.BUTTON_DOUBLE_PRESSED"));
        shadowOf(Looper.getMainLooper()).idle();
        // The second double press switches back, so the two modes alternate.
        assertEquals(NoteEditActivity2.PEN_MODE, editor.touchMode);
    }

    /**
     * Builds a single-pointer hover-move event at the origin from a stylus source and tool, with
     * buttons as its button state. The other arguments are zero times, no meta state, precision 1,
     * device 0, no edge flags and no flags.
     */
    static MotionEvent stylus(int buttons) {
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        properties.toolType = MotionEvent.TOOL_TYPE_STYLUS;
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 1, new MotionEvent.PointerProperties[] {properties},
                new MotionEvent.PointerCoords[] {new MotionEvent.PointerCoords()}, 0, buttons, 1, 1, 0, 0, InputDevice.SOURCE_STYLUS, 0);
    }

    @Test
    @Config(shadows = ShadowCanvasSurfaceView.class)
    public void stylusButtonsPickTheEraserAndThePen() throws Exception {
        NoteEditActivity2 editor = new NoteEditTest().createAndOpen().get();
        // Each button acts when it is let go.
        editor.dispatchGenericMotionEvent(stylus(MotionEvent.BUTTON_STYLUS_PRIMARY));
        // An event with no buttons set is the release; the button in the event before only takes
        // effect now.
        editor.dispatchGenericMotionEvent(stylus(0));
        assertEquals(NoteEditActivity2.ERASER_MODE, editor.touchMode);
        editor.dispatchGenericMotionEvent(stylus(MotionEvent.BUTTON_STYLUS_SECONDARY));
        editor.dispatchGenericMotionEvent(stylus(0));
        // The secondary button switches from eraser to pen without changing the current pen type.
        assertEquals(NoteEditActivity2.PEN_MODE, editor.touchMode);
        // With the pen chosen, the secondary button steps to the pen menu's next pen: the fountain
        // pen (3) to the pencil (6), the pencil to the ballpoint (2).
        assertEquals(3, GraffitiView.drawMode);
        editor.dispatchGenericMotionEvent(stylus(MotionEvent.BUTTON_STYLUS_SECONDARY));
        editor.dispatchGenericMotionEvent(stylus(0));
        assertEquals(NoteEditActivity2.PEN_MODE, editor.touchMode);
        // The touch mode stays pen, and only the pen type moves to the next one in the pen menu's
        // order.
        assertEquals(6, GraffitiView.drawMode);
        editor.dispatchGenericMotionEvent(stylus(MotionEvent.BUTTON_STYLUS_SECONDARY));
        editor.dispatchGenericMotionEvent(stylus(0));
        // The pencil (6) steps on to the ballpoint (2), the third pen in the menu's cycle.
        assertEquals(2, GraffitiView.drawMode);
    }
}
