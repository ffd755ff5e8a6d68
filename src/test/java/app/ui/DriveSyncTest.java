/*
 * Robolectric tests for cloud drive sync that start local Google Drive and Baidu Netdisk servers
 * in a temporary directory and point HiConfig's drive URLs at them before each test. Notes are
 * written straight into the database with note() and draw(). Control then runs through the
 * screens: openMain, openDriveSettings and signIn reach a signed-in drive, and sync taps a drive
 * menu row. settle() pumps the main looper until the drive reports it is no longer working.
 * freshInstall wipes the database, note files and preferences, so a download rebuilds notes from
 * the drive alone. Static HiConfig fields and the Huawei directory property are shared across
 * tests and restored in stopDrives.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.huawei.hms.hwid.internal.ui.activity.HwIdSignInHubActivity;
import com.lordalix.hinotes.HiConfig;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.DriveFile;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PathData;
import com.lordalix.hinotes.shell.ShellDriveSettingActivity;
import com.lordalix.hinotes.shell.ShellMainActivity;
import com.lordalix.hinotes.util.cache.CacheUtil;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.util.icloud.DriveItf;
import com.lordalix.hinotes.widget.path.Point;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.lordalix.hinotes.server.BaiduPanServer;
import com.lordalix.hinotes.server.GoogleDriveServer;

/**
 * Cloud drive sync: a drive is chosen and signed in on the drive settings screen, and the main
 * screen's drive menu uploads the notes to it and downloads them, into a fresh install too.
 */
@RunWith(RobolectricTestRunner.class)
public class DriveSyncTest {

    File driveDir;
    GoogleDriveServer google;
    BaiduPanServer baidu;
    /**
     * Read when the test instance is built, before startDrives sets isForeign to true, so
     * stopDrives can restore the value the test started with.
     */
    boolean wasForeign = HiConfig.isForeign;

    @Before
    public void startDrives() throws Exception {
        // A new temporary directory each test, so neither server sees files left by an earlier
        // test.
        driveDir = Files.createTempDirectory("drive").toFile();
        google = new GoogleDriveServer(new File(driveDir, "google"), 0);
        google.start();
        // Overwrites the static URL so drive code reaches this test's server rather than the
        // address from the system property or its default.
        HiConfig.GOOGLE_DRIVE_URL = google.getUrl();
        baidu = new BaiduPanServer(new File(driveDir, "baidu"), 0);
        baidu.start();
        HiConfig.BAIDU_URL = HiConfig.BAIDU_PAN_URL = HiConfig.BAIDU_PCS_URL = baidu.getUrl();
        // The Huawei drive keeps its files under this directory; the property is cleared again in
        // stopDrives.
        System.setProperty("hinotes.huawei.drive.dir", new File(driveDir, "huawei").getPath());
        // the foreign build offers Google Drive
        HiConfig.isForeign = true;
    }

    @After
    public void stopDrives() {
        // Servers stop and the static settings are put back, because HiConfig fields outlive the
        // test.
        google.stop();
        baidu.stop();
        HiConfig.isForeign = wasForeign;
        System.clearProperty("hinotes.huawei.drive.dir");
    }

    /** A note with one page of the given number of strokes. */
    static NoteInfo note(String name, int strokes) {
        NoteInfo note = MainScreenTest.db().createNote(name, "", 0, 1);
        // The page info is added and saved before draw(), which stores strokes into
        // getPageInfos().get(0).
        note.getNoteData().addPageInfo(0);
        MainScreenTest.db().updateNote(note, false, false);
        draw(note, strokes);
        return note;
    }

    static void draw(NoteInfo note, int strokes) {
        List<Object> paths = new ArrayList<>();
        // Each stroke has three points 5 units apart horizontally, and each stroke sits 30 lower;
        // with strokes 2 the points are x 10, 15, 20 at y 20, then the same x at y 50, all with
        // pressure 2f.
        for (int s = 0; s < strokes; s++) {
            PathData path = new PathData();
            for (int i = 0; i < 3; i++) {
                path.getPoints().add(new Point(10 + i * 5, 20 + s * 30, 2f));
            }
            paths.add(path);
        }
        MainScreenTest.db().savePage(paths, note.getNoteData().getPageInfos().get(0), note);
    }

    static int strokes(NoteInfo note) {
        // Reloads the note by id so the count reflects what the database holds, not the caller's
        // in-memory object.
        NoteInfo stored = MainScreenTest.db().selectNoteById(note.getId());
        return MainScreenTest.db().getPageData(stored.getNoteData().getPageInfos().get(0), stored).size();
    }

    static DriveItf drive() {
        return MyApplication.getInstance().getDrive();
    }

    /** Runs the main looper until the drive's work is done. */
    static void settle() throws InterruptedException {
        // At most 600 rounds of 20 ms, about 12 seconds; the loop stops early once the drive is
        // idle or absent.
        for (int i = 0; i < 600 && drive() != null && drive().isWorking(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the drive is still working after the bound.
        assertFalse(drive().isWorking());
        // One more idle runs callbacks posted during the last round, such as the completion toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen. */
    static ActivityController<ShellMainActivity> openMain() {
        StartTest.bindPenService();
        ActivityController<ShellMainActivity> home = Robolectric.buildActivity(ShellMainActivity.class).setup();
        MainScreenTest.idle(home.get());
        return home;
    }

    /** The drive settings screen as the main screen's drive menu opens it. */
    static ActivityController<ShellDriveSettingActivity> openDriveSettings(MainActivity home) {
        Touch.tap(home.findViewById(R.id.main_drive_btn));
        Touch.tap(home.mDriveDialog.getContentView().findViewById(R.id.drive_manage));
        Intent open = shadowOf(home).getNextStartedActivity();
        // The settings screen is built from the intent the menu actually started, so it sees the
        // same extras.
        assertEquals(ShellDriveSettingActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(ShellDriveSettingActivity.class, open).setup();
    }

    /**
     * Turns cloud sync on, which shows the drives, and taps a drive's bind button; Huawei's
     * sign-in page answers through the activity result.
     */
    static void signIn(ActivityController<ShellDriveSettingActivity> screen, int button) throws InterruptedException {
        // The drive bind buttons show only once cloud sync is switched on, so the switch is tapped
        // first when the button is hidden.
        if (!screen.get().findViewById(button).isShown()) {
            Touch.tap(screen.get().findViewById(R.id.switch_huawei));
        }
        Touch.tap(screen.get().findViewById(button));
        DriveSettingsActivity settings = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult page = shadowOf(settings).getNextStartedActivityForResult();
        // Only a drive that opens a sign-in page for a result yields a page here; for the others
        // it is null and sign-in completes without it.
        if (page != null) {
            Activity signIn = Robolectric.buildActivity(HwIdSignInHubActivity.class, page.intent).setup().get();
            // The sign-in activity's result code and intent are handed back to the settings screen
            // as its activity result.
            shadowOf(settings).receiveResult(page.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        }
        settle();
        assertTrue(drive().isLogin());
        // A signed-in drive's button changes its text to drive_bind_btn.
        assertEquals(settings.getString(R.string.drive_bind_btn), ((TextView) settings.findViewById(button)).getText().toString());
    }

    /** Upload (R.id.line) or download (R.id.delete_layout) from the main screen's drive menu. */
    static void sync(MainActivity home, int row) throws InterruptedException {
        Touch.tap(home.findViewById(R.id.main_drive_btn));
        Touch.tap(home.mDriveDialog.getContentView().findViewById(row));
        settle();
        assertEquals(home.getString(R.string.sync_completed), MainScreenTest.toastText());
    }

    /** What a new install has: no notes, no settings, no drive. */
    static void freshInstall() {
        MyApplication app = MyApplication.getInstance();
        // Tears down application state, then deletes the database, note files and the "hiNote2021"
        // preferences.
        app.onTerminate();
        app.deleteDatabase("lordalix_note");
        CacheUtil.delFiles(new File(app.getFilesDir(), "note"));
        app.getSharedPreferences("hiNote2021", 0).edit().clear().commit();
        // SPUtil keeps the preferences of the first test's application
        SPUtil.remove(SPKey.DRIVE_NAME);
        // The drive name and Baidu token are removed through SPUtil as well, since its cached
        // preferences survive the clear above.
        SPUtil.remove(SPKey.BAIDU_AC_TOKEN);
        app.initDrive();
        // With no drive name stored, initDrive leaves no drive.
        assertNull(drive());
    }

    /** Uploads two notes, changes one and uploads again, then downloads both into a fresh install. */
    void syncIntoAFreshInstall(int button, int fileCount) throws Exception {
        NoteInfo trip = note("Trip", 1);
        // Baidu keeps times in whole seconds
        Thread.sleep(1000);
        NoteInfo plans = note("Plans", 2);
        ActivityController<ShellMainActivity> main = openMain();
        signIn(openDriveSettings(main.get()), button);
        MainActivity home = main.get();
        sync(home, R.id.line);
        // fileCount counts both note files plus dir.txt.
        assertEquals(fileCount, drive().getDriveNoteFiles().size());

        draw(trip, 3);
        // The update time moves forward 1000 ms, a whole second, so the changed note counts as
        // newer even to Baidu.
        trip.setUpdateTime(trip.getUpdateTime() + 1000);
        MainScreenTest.db().updateNote(trip, false, false);
        sync(home, R.id.line);
        // The same count after the second upload shows the changed note replaced its file instead
        // of adding one.
        assertEquals(fileCount, drive().getDriveNoteFiles().size());

        freshInstall();
        main = openMain();
        signIn(openDriveSettings(main.get()), button);
        home = main.get();
        sync(home, R.id.delete_layout);
        List<NoteInfo> notes = MainScreenTest.db().getAllNote(2, 1);
        assertEquals(2, notes.size());
        // paired by create time, newest first
        assertEquals(plans.getCreateTime(), notes.get(0).getCreateTime());
        assertEquals("Plans", notes.get(0).getDesc());
        assertEquals(2, strokes(notes.get(0)));
        assertEquals(trip.getCreateTime(), notes.get(1).getCreateTime());
        assertEquals(3, strokes(notes.get(1)));
        // The note list on screen shows both downloaded notes, not only the database.
        assertEquals(2, home.mNoteListFragment.getBeans().size());
    }

    @Test
    public void googleDriveSyncsNotesIntoAFreshInstall() throws Exception {
        // two notes and dir.txt
        syncIntoAFreshInstall(R.id.google_normal_login_btn, 3);
    }

    @Test
    public void googleDriveListsEveryPageOfFiles() throws Exception {
        // the drive already holds other files, so the listing runs over more than one page of 100
        for (int i = 0; i < 100; i++) {
            // Ids are "ffffffff" followed by a 24-digit zero-padded index, 32 characters in all; i
            // = 7 ends in ...007.
            String id = String.format("ffffffff%024d", i);
            // Each unrelated file is written as a JSON metadata record straight into the Google
            // server's directory.
            Files.write(new File(new File(driveDir, "google"), id + ".json").toPath(), ("{\"id\":\"" + id
                    + "\",\"name\":\"photo" + i + ".jpg\",\"mimeType\":\"image/jpeg\",\"parents\":[],"
                    + "\"createdTime\":\"2024-01-01T00:00:00.000Z\",\"modifiedTime\":\"2024-01-01T00:00:00.000Z\","
                    + "\"trashed\":false,\"explicitlyTrashed\":false}").getBytes("UTF-8"));
        }
        note("Trip", 1);
        note("Plans", 2);
        MainActivity home = openMain().get();
        signIn(openDriveSettings(home), R.id.google_normal_login_btn);
        sync(home, R.id.line);
        // two notes and dir.txt
        assertEquals(3, drive().getDriveNoteFiles().size());
    }

    @Test
    public void huaweiDriveSyncsNotesIntoAFreshInstall() throws Exception {
        syncIntoAFreshInstall(R.id.huawei_normal_login_btn, 3);
    }

    @Test
    public void baiduDriveSyncsNotesIntoAFreshInstall() throws Exception {
        // the domestic build offers the Baidu drive
        HiConfig.isForeign = false;
        syncIntoAFreshInstall(R.id.baidu_normal_login_btn, 3);
    }

    @Test
    public void deletingANoteDeletesItsDriveFile() throws Exception {
        note("Trip", 1);
        note("Plans", 1);
        MainActivity home = openMain().get();
        signIn(openDriveSettings(home), R.id.google_normal_login_btn);
        sync(home, R.id.line);

        // A long press on the card selects the note for the delete action.
        Touch.longPress(MainScreenTest.card(home, "Trip").findViewById(R.id.cover_img));
        MainScreenTest.idle(home);
        Touch.tap(home.findViewById(R.id.main_del_delete));
        Touch.tap(home.mDelSureDialog.actionText);
        // Waits for the drive to finish removing the note's file.
        settle();
        List<String> names = new ArrayList<>();
        for (DriveFile file : drive().getDriveNoteFiles()) {
            names.add(file.getFileName());
        }
        // The list of names is the failure message, so a failing run shows what the drive holds.
        assertFalse(names.toString(), names.contains("Trip.ahn"));
        assertTrue(names.toString(), names.contains("Plans.ahn"));
    }

    /** Signs in and out on the drive settings screen; signed out, the main screen's upload asks for a sign-in. */
    void signInAndOut(int button, int logout) throws Exception {
        MainActivity home = openMain().get();
        ActivityController<ShellDriveSettingActivity> screen = openDriveSettings(home);
        signIn(screen, button);
        DriveSettingsActivity settings = screen.get();

        Touch.tap(settings.findViewById(logout));
        // Signing out needs confirmation in the dialog.
        Touch.tap(((PageActionDialog) ShadowDialog.getLatestDialog()).confirmText);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drive().isLogin());
        // Signed out, the button text returns to bind_btn.
        assertEquals(settings.getString(R.string.bind_btn), ((TextView) settings.findViewById(button)).getText().toString());

        Touch.tap(home.findViewById(R.id.main_drive_btn));
        Touch.tap(home.mDriveDialog.getContentView().findViewById(R.id.line));
        // Uploading without a signed-in drive only shows the need-login toast.
        assertEquals(home.getString(R.string.feedback_drive_need_login), MainScreenTest.toastText());
    }

    @Test
    public void signOutOfGoogleDrive() throws Exception {
        signInAndOut(R.id.google_normal_login_btn, R.id.google_logout_btn);
    }

    @Test
    public void signOutOfBaiduDrive() throws Exception {
        HiConfig.isForeign = false;
        signInAndOut(R.id.baidu_normal_login_btn, R.id.baidu_logout_btn);
    }

    @Test
    public void syncSwitchTurnsTheDriveOnAndOff() throws Exception {
        ShellDriveSettingActivity settings = openDriveSettings(openMain().get()).get();
        Touch.tap(settings.findViewById(R.id.switch_huawei));
        // The default is the opposite of the expected value, so only a stored value can pass; the
        // same holds at the second tap, where the defaults are true and "x".
        assertTrue(SPUtil.getBoolean(SPKey.IS_OPEN_DRIVE, false));
        assertEquals("huawei", SPUtil.getString(SPKey.DRIVE_NAME, ""));

        // A second tap turns sync off and clears the drive name to an empty string.
        Touch.tap(settings.findViewById(R.id.switch_huawei));
        assertFalse(SPUtil.getBoolean(SPKey.IS_OPEN_DRIVE, true));
        assertEquals("", SPUtil.getString(SPKey.DRIVE_NAME, "x"));
    }
}
