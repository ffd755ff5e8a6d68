/*
 * Builds a small folder tree, marks part of it deleted the way the main screen does, then drives
 * the recycle bin screen opened from settings to restore or delete it, or purges it at start.
 * fill() creates Home holding Work and Old, with Plan inside Work; Work together with Plan, and
 * Old, are deleted, so the bin lists two top-level items. Restore and delete are checked against
 * the database and the preview files, and the purge runs through the splash screen's start
 * cleanup.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.DirInfo;
import com.lordalix.hinotes.been.NDInfo;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.shell.ShellRcyActivity;
import com.lordalix.hinotes.shell.ShellSettingActivity;
import com.lordalix.hinotes.util.cache.CacheUtil;
import com.lordalix.hinotes.util.cache.DatabaseUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The recycle bin, opened from settings, lists what the main screen deleted; restore puts it back
 * in its folder, delete removes it and its files; the start cleanup purges what is over 30 days old.
 */
@RunWith(RobolectricTestRunner.class)
public class RecycleBinTest {

    /**
     * Shared between fill() and the tests: the database and the items deleted before each test.
     */
    DatabaseUtil db;
    DirInfo work;
    NoteInfo plan;
    NoteInfo old;

    /** Deletes as the main screen does (NoteListClickListener case 1): status 2, delete time, parent -1. */
    static void deleteOnMainScreen(NDInfo top, NDInfo... inside) {
        // Items inside the deleted top item get status 2 and a delete time but keep their parent,
        // so they are not listed on their own and stay inside it when it returns.
        for (NDInfo info : inside) {
            info.setStatus(2);
            info.setDeleteTime(System.currentTimeMillis());
            NoteHomePresenter.updateDatabaseInfo(info);
        }
        top.setStatus(2);
        top.setDeleteTime(System.currentTimeMillis());
        // The top item saves its folder as its target dir id and is detached with parent -1;
        // restoring puts it back under that target, which the restore test checks.
        if (top instanceof DirInfo) {
            ((DirInfo) top).getDirData().setTargetDirId(top.getParentDirId());
        } else {
            ((NoteInfo) top).getNoteData().setTargetDirId(top.getParentDirId());
        }
        top.setParentDirId(-1);
        NoteHomePresenter.updateDatabaseInfo(top);
    }

    @Before
    public void fill() {
        db = MyApplication.getInstance().getDatabaseUtil();
        db.createDir("Home", 0);
        // Home is made under id 0 and looked up by name to get the id Work is created under.
        int home = ((DirInfo) db.searchNDByKey("Home").get(0)).getId();
        db.createDir("Work", home);
        work = (DirInfo) db.searchNDByKey("Work").get(0);
        plan = db.createNote("Plan", "", work.getId(), 1);
        old = db.createNote("Old", "", home, 1);
        // Work is deleted together with Plan inside it, and Old on its own.
        deleteOnMainScreen(work, plan);
        deleteOnMainScreen(old);
    }

    RecycleBinActivity openFromSettings() {
        AboutActivity2 settings = Robolectric.buildActivity(ShellSettingActivity.class).setup().get();
        Touch.tap(settings.findViewById(R.id.recycle_bin_layout));
        // The settings row starts the bin through an intent, and the bin is built from that
        // intent.
        Intent rcy = shadowOf(settings).getNextStartedActivity();
        assertEquals(ShellRcyActivity.class.getName(), rcy.getComponent().getClassName());
        RecycleBinActivity bin = Robolectric.buildActivity(ShellRcyActivity.class, rcy).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return bin;
    }

    @Test
    public void restorePutsDeletedItemsBackInTheirFolder() {
        RecycleBinActivity bin = openFromSettings();
        // Two entries, Work and Old; Plan is inside Work and not listed.
        assertEquals(2, bin.mNoteListFragment.getBeans().size());

        Touch.tap(bin.findViewById(R.id.rb_ed));
        Touch.tap(bin.findViewById(R.id.rb_right));
        Touch.tap(bin.findViewById(R.id.rl_recover));
        assertEquals(0, bin.mNoteListFragment.getBeans().size());

        // After the taps both entries are restored: Work and Old return to status 1 under their
        // saved target folders, while Plan was never detached and is still in Work.
        DirInfo workNow = db.getDirInfoById(work.getId());
        assertEquals(1, workNow.getStatus());
        assertEquals(work.getDirData().getTargetDirId(), workNow.getParentDirId());
        NoteInfo oldNow = db.selectNoteById(old.getId());
        assertEquals(1, oldNow.getStatus());
        assertEquals(old.getNoteData().getTargetDirId(), oldNow.getParentDirId());
        NoteInfo planNow = db.selectNoteById(plan.getId());
        assertEquals(1, planNow.getStatus());
        assertEquals(work.getId(), planNow.getParentDirId());
    }

    @Test
    public void deleteRemovesItemsAndTheirFiles() throws Exception {
        // Plan's preview folder must already exist; an empty page file put in it shows whether the
        // delete removes the note's files too.
        File planFiles = new File(CacheUtil.getCachePreview(MyApplication.getInstance(), plan.getId()), "page.png");
        assertTrue(planFiles.getParentFile().isDirectory());
        new FileOutputStream(planFiles).close();
        RecycleBinActivity bin = openFromSettings();

        Touch.tap(bin.findViewById(R.id.rb_ed));
        Touch.tap(bin.findViewById(R.id.rb_right));
        Touch.tap(bin.findViewById(R.id.rl_delete));
        // The delete asks for confirmation in a PageActionDialog; tapping its action text confirms
        // and closes it.
        PageActionDialog confirm = (PageActionDialog) ShadowDialog.getLatestDialog();
        Touch.tap(confirm.actionText);
        assertFalse(confirm.isShowing());

        assertEquals(0, bin.mNoteListFragment.getBeans().size());
        // The folder, the note inside it and Old are gone from the database, and so is the preview
        // file.
        assertNull(db.getDirInfoById(work.getId()));
        assertNull(db.selectNoteById(plan.getId()));
        assertNull(db.selectNoteById(old.getId()));
        assertFalse(planFiles.exists());
    }

    @Test
    public void theStartCleanupPurgesItemsDeletedOver30DaysAgo() throws Exception {
        // Old's delete time moves to 30 days (2,592,000,000 ms) plus one minute ago, just past the
        // limit; Plan keeps its recent delete time.
        old.setDeleteTime(System.currentTimeMillis() - 2592000000L - 60000);
        NoteHomePresenter.updateDatabaseInfo(old);
        StartTest.runSplash();
        assertNull(db.selectNoteById(old.getId()));
        // The start cleanup drops only Old; Plan stays in the bin with status 2.
        assertEquals(2, db.selectNoteById(plan.getId()).getStatus());
    }
}
