/*
 * Robolectric tests of the main screen. Each test writes rows through db(), opens the screen with
 * openMain, drives it with Touch taps and checks both the views and the database. Rows are written
 * before openMain because the grid is filled while the activity is set up. idle must follow each
 * action that changes the grid, since card only searches children that have been laid out.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.NDInfo;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.shell.ShellMainActivity;
import com.lordalix.hinotes.shell.ShellMoveNDActivity;
import com.lordalix.hinotes.shell.ShellNoteEditActivity;
import com.lordalix.hinotes.util.cache.DatabaseUtil;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/**
 * The main screen: the grid shows what the database holds, and notes and folders are created,
 * opened, renamed, selected and deleted from it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The application's one DatabaseUtil. Rows written here are the ones the activities read.
     */
    static DatabaseUtil db() {
        return MyApplication.getInstance().getDatabaseUtil();
    }

    static MainActivity openMain() {
        StartTest.bindPenService();
        // setup() takes the activity through create, start and resume before the looper is idled.
        MainActivity home = Robolectric.buildActivity(ShellMainActivity.class).setup().get();
        idle(home);
        return home;
    }

    /**
     * Runs pending work and lays the grid out so its cards exist. A shown screen lays its grid out
     * itself, at its place on the screen.
     */
    static void idle(MainActivity home) {
        shadowOf(Looper.getMainLooper()).idle();
        View grid = home.mNoteListFragment.noteRecyclerView;
        // A grid that is unattached or has zero width has created no cards, so getChildCount would
        // be 0. A grid that already has a size keeps it.
        if (!grid.isAttachedToWindow() || grid.getWidth() == 0) {
            layout(grid);
        }
    }

    static void layout(View rv) {
        // Fixed 1080×1920 exact size. Only the cards that fit inside it are created, and only
        // those can be found by card().
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
    }

    /** The card whose name reads name. */
    static View card(MainActivity home, String name) {
        // Looks only at laid-out children, not at the adapter's data. With duplicate names the
        // first child wins, and a missing name throws AssertionError.
        for (int i = 0; i < home.mNoteListFragment.noteRecyclerView.getChildCount(); i++) {
            View child = home.mNoteListFragment.noteRecyclerView.getChildAt(i);
            // Assumes every child has desc_show_text; a child without it throws
            // NullPointerException here.
            if (name.equals(((TextView) child.findViewById(R.id.desc_show_text)).getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no card " + name);
    }

    /** The app's toasts carry their text in their own view. */
    static String toastText() {
        // Throws NullPointerException when no toast was shown, or when the latest toast lacks this
        // view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_content)).getText().toString();
    }

    /** Presses "+" and the entry item of the create menu it opens. */
    static void clickCreateMenu(MainActivity home, int item) {
        Touch.tap(home.findViewById(R.id.main_create_btn));
        // The item is looked up inside the menu's content view, not the activity, because the menu
        // lives in its own window.
        Touch.tap(home.mCreateAndImpNoteDialog.getContentView().findViewById(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listShowsNotesAndFoldersOfTheDatabase() {
        db().createDir("Trips", 0);
        db().createNote("Diary", "", 0, 1);
        MainActivity home = openMain();
        assertEquals(2, home.mNoteListFragment.noteRecyclerView.getChildCount());
        View note = card(home, "Diary");
        assertEquals(View.VISIBLE, note.findViewById(R.id.bg_card).getVisibility());
        assertFalse(((TextView) note.findViewById(R.id.time_text)).getText().toString().isEmpty());
        // A folder card keeps bg_card invisible while a note card shows it, which is how the two
        // kinds are told apart here.
        assertEquals(View.INVISIBLE, card(home, "Trips").findViewById(R.id.bg_card).getVisibility());
    }

    @Test
    public void createNoteFromTheMenuOpensTheEditor() {
        MainActivity home = openMain();
        clickCreateMenu(home, R.id.banner_action_two);
        CoverPickerDialog menu = (CoverPickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        // Idles again after the dialog is showing, so its cover list has children before the first
        // one is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        // the first gray cover
        Touch.tap(menu.coverPicker.GreenList.getChildAt(0));
        assertEquals(R.drawable.booknote_cover_gray_a4, menu.coverPicker.getSelectResources());
        menu.searchInput.setText("Lecture");
        // This tap is what creates the note: the checks below expect it stored, its card shown and
        // the editor started.
        Touch.tap(menu.getDecorView2().findViewById(R.id.cover_cancel));
        idle(home);

        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(ShellNoteEditActivity.class.getName(), edit.getComponent().getClassName());
        // The only note in an otherwise empty database, so the first row is the one just created.
        NoteInfo note = (NoteInfo) db().getNDByParentId(0, 1, 3).get(0);
        assertEquals("Lecture", note.getDesc());
        // Default 0 makes a missing note_id extra fail the comparison.
        assertEquals(note.getId(), edit.getIntExtra("note_id", 0));
        assertTrue(new java.io.File(note.takeAbsoluteCoverPath()).isFile());
        assertNotNull(card(home, "Lecture"));
    }

    /** The page chosen on the menu's page tab is the one the new note gets (its stored code). */
    @Test
    public void aPageChosenInTheCreateMenuIsKeptForTheNewNote() {
        MainActivity home = openMain();
        clickCreateMenu(home, R.id.banner_action_two);
        CoverPickerDialog menu = (CoverPickerDialog) ShadowDialog.getLatestDialog();
        // Picks the second tab, index 1, which holds the page templates.
        Touch.tap(menu.tabLayout.getTabAt(1).view);
        assertEquals(1, menu.pager.getCurrentItem());
        // The pager slides to the page tab as frames are drawn.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            menu.pager.computeScroll();
        }
        RecyclerView templates = menu.pageSelector.findViewById(R.id.page_list);
        // Position 3 must already be bound. Otherwise findViewHolderForAdapterPosition returns
        // null and this throws.
        View grid = templates.findViewHolderForAdapterPosition(3).itemView;
        assertEquals(home.getString(R.string.TNE_0019), ((TextView) grid.findViewById(R.id.name_text)).getText().toString());
        Touch.tap(grid.findViewById(R.id.page_img));
        Touch.tap(menu.getDecorView2().findViewById(R.id.cover_cancel));
        idle(home);
        // The default of -100 makes an unset DEFAULT_PAGE key fail, unless takeCodeByRes itself
        // returns -100.
        assertEquals(PageInfo.takeCodeByRes(R.drawable.page_grid), SPUtil.getInt(SPKey.DEFAULT_PAGE, -100));
    }

    @Test
    public void tapOnANoteOpensItInTheEditor() {
        NoteInfo note = db().createNote("Diary", "", 0, 1);
        // the editor gives a new note its first page when it first opens it
        note.getNoteData().addPageInfo(0);
        // Writes the added page back before openMain, so the screen reads the note with its page.
        db().updateNote(note, false, false);
        MainActivity home = openMain();
        Touch.tap(card(home, "Diary").findViewById(R.id.cover_img));
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(ShellNoteEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(note.getId(), edit.getIntExtra("note_id", 0));
    }

    @Test
    public void createFolderOpenItAndGoBack() {
        MainActivity home = openMain();
        clickCreateMenu(home, R.id.banner_action_one);
        // The folder menu item shows this dialog, kept as a field on the activity.
        CreateDirDialog dialog = home.mCreateDirDialog;
        assertTrue(dialog.isShowing());
        dialog.editText.setText("Work");
        Touch.tap(dialog.actionButton);
        idle(home);
        assertFalse(dialog.isShowing());
        assertEquals("Work", db().getDirByDirParentId(0, 1).get(0).getName());

        Touch.tap(card(home, "Work").findViewById(R.id.cover_img));
        idle(home);
        assertEquals("Work", home.mNoteListFragment.currentDir.getName());
        assertEquals(View.VISIBLE, home.findViewById(R.id.main_dir_back).getVisibility());
        // The new folder is empty, so after entering it the grid has no cards.
        assertEquals(0, home.mNoteListFragment.noteRecyclerView.getChildCount());

        Touch.tap(home.findViewById(R.id.main_dir_back));
        idle(home);
        // 0 is the top level, the same parent id the tests pass to createDir.
        assertEquals(0, home.getCurrentDirId());
        assertEquals(View.GONE, home.findViewById(R.id.main_dir_back).getVisibility());
        assertNotNull(card(home, "Work"));
    }

    @Test
    public void folderNameKeepsAccentsAndCjkPunctuation() {
        MainActivity home = openMain();
        clickCreateMenu(home, R.id.banner_action_one);
        CreateDirDialog dialog = home.mCreateDirDialog;
        dialog.editText.setText("Café 会议、记录");
        Touch.tap(dialog.actionButton);
        idle(home);
        assertEquals("Café 会议、记录", db().getDirByDirParentId(0, 1).get(0).getName());
    }

    @Test
    public void folderNameEmptyOrUsedIsRefused() {
        db().createDir("Work", 0);
        MainActivity home = openMain();
        clickCreateMenu(home, R.id.banner_action_one);
        CreateDirDialog dialog = home.mCreateDirDialog;
        // Two spaces count as an empty name and are refused.
        dialog.editText.setText("  ");
        Touch.tap(dialog.actionButton);
        assertEquals(home.getString(R.string.str_note_name_no_null), toastText());
        dialog.editText.setText("Work");
        Touch.tap(dialog.actionButton);
        assertEquals(home.getString(R.string.str_note_name_repeat), toastText());
        // After both refusals the dialog stays open and only the first Work folder exists.
        assertTrue(dialog.isShowing());
        assertEquals(1, db().getDirByDirParentId(0, 1).size());
    }

    @Test
    public void renameNoteFromItsName() {
        db().createNote("Diary", "", 0, 1);
        db().createNote("Plans", "", 0, 1);
        MainActivity home = openMain();
        // Tapping a card's name, not its cover, opens the rename dialog, which is the same
        // CreateDirDialog type used for new folders.
        Touch.tap(card(home, "Diary").findViewById(R.id.name_layout));
        CreateDirDialog dialog = home.mNoteListFragment.actionModeHelper;
        assertEquals("Diary", dialog.editText.getText().toString());
        dialog.editText.setText("Plans");
        Touch.tap(dialog.actionButton);
        // A name already taken by another note is refused and the dialog keeps its text for
        // another try.
        assertEquals(home.getString(R.string.str_note_name_repeat), toastText());
        dialog.editText.setText("Journal");
        Touch.tap(dialog.actionButton);
        idle(home);
        assertFalse(dialog.isShowing());
        assertTrue(db().isExitNoteDesc("Journal"));
        assertNotNull(card(home, "Journal"));
    }

    @Test
    public void longPressSelectSeveralAndDeleteToTheRecycleBin() {
        db().createNote("Diary", "", 0, 1);
        db().createNote("Plans", "", 0, 1);
        db().createDir("Work", 0);
        MainActivity home = openMain();
        // A long press enters selection mode: the delete bar shows and the pressed card is marked
        // selected.
        Touch.longPress(card(home, "Diary").findViewById(R.id.cover_img));
        idle(home);
        assertEquals(View.VISIBLE, home.mDelLayout.getVisibility());
        assertEquals(View.VISIBLE, card(home, "Diary").findViewById(R.id.select_img).getVisibility());
        // While selecting, a plain tap on another card adds it to the selection instead of opening
        // it.
        Touch.tap(card(home, "Work").findViewById(R.id.cover_img));
        idle(home);
        assertEquals(2, home.mNoteListFragment.getSelectedNDInfos().size());

        Touch.tap(home.findViewById(R.id.main_del_delete));
        // Delete only asks first; the confirm dialog's action is what removes the items.
        Touch.tap(home.mDelSureDialog.actionText);
        idle(home);
        List<NDInfo> left = db().getNDByParentId(0, 1, 3);
        assertEquals(1, left.size());
        assertEquals("Plans", ((NoteInfo) left.get(0)).getDesc());
        // The deleted note and folder, 2 items, are now found by this second query instead of the
        // first.
        assertEquals(2, db().getNDByParentId(-1, 2, 4).size());
        assertEquals(1, home.mNoteListFragment.noteRecyclerView.getChildCount());
    }

    /**
     * A crash log left by the last run shows line by line when the main screen starts; Copy puts it
     * on the clipboard and deletes it.
     */
    @Test
    public void aCrashLogShowsLineByLineAndCopyClearsIt() throws Exception {
        String log = "versionName=1.0\njava.lang.IllegalStateException: pen lost\n\tat app.ui.Pen.write(Pen.java:7)";
        File errorFile = new File(MyApplication.getInstance().getExternalCacheDir(), "error.txt");
        // Written before openMain, so the screen finds error.txt in the external cache dir when it
        // starts.
        Files.write(errorFile.toPath(), log.getBytes("UTF-8"));
        MainActivity home = openMain();
        ErrorDialog crash = (ErrorDialog) ShadowDialog.getLatestDialog();
        assertTrue(crash.isShowing());
        // Both sides are trimmed, so line breaks around the log do not matter; the inner lines
        // must match exactly.
        assertEquals(log, crash.errorText.getText().toString().trim());

        Touch.tap(crash.findViewById(R.id.copy_btn));
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(log, clipboard.getPrimaryClip().getItemAt(0).getText().toString().trim());
        // Copy both deletes the file and closes the dialog, so the log is shown only once.
        assertFalse(errorFile.exists());
        assertFalse(crash.isShowing());
    }

    /**
     * The main screen has no move button; the move screen is tested as its own start helper opens
     * it: a folder is entered and confirm returns it.
     */
    @Test
    public void moveScreenReturnsTheFolderChosen() {
        db().createDir("Work", 0);
        db().createNote("Diary", "", 0, 1);
        MainActivity home = openMain();
        // Robolectric only records the started intent. The move screen is built below from that
        // same intent.
        MoveNoteActivity.startMoveNDActivity(home);
        Intent move = shadowOf(home).getNextStartedActivity();
        assertEquals(ShellMoveNDActivity.class.getName(), move.getComponent().getClassName());

        // Only the move screen is set up; the main screen stays where it was.
        MoveNoteActivity picker = Robolectric.buildActivity(ShellMoveNDActivity.class, move).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // folders only
        assertEquals(1, picker.mNoteListFragment.noteRecyclerView.getChildCount());
        Touch.tap(picker.mNoteListFragment.noteRecyclerView.getChildAt(0).findViewById(R.id.cover_img));
        assertEquals("Work", picker.mNoteListFragment.currentDir.getName());
        Touch.tap(picker.findViewById(R.id.confirm));
        assertTrue(picker.isFinishing());
        // Default -1 makes a missing select_dir_id extra fail. The returned id must be the folder
        // just entered.
        assertEquals(picker.mNoteListFragment.currentDir.getId(),
                shadowOf(picker).getResultIntent().getIntExtra("select_dir_id", -1));
    }
}
