/*
 * Checks the app's own note file format. A note with two pages is packed by ShareUtil into an .ahn
 * file, and the file is copied out as a receiving app would hold it. The original is then deleted,
 * and the copy is opened with ACTION_VIEW on the import screen. The import button must bring back
 * the same note, pages and strokes. A file that is no note must end in an "Import failed" toast.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.been.PathData;
import com.lordalix.hinotes.shell.ShellImpActivity;
import com.lordalix.hinotes.util.ShareUtil;
import com.lordalix.hinotes.util.cache.CacheUtil;
import com.lordalix.hinotes.util.cache.DatabaseUtil;
import com.lordalix.hinotes.widget.path.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The app's own note file: packed for sharing, then opened from another app, it becomes the same note. */
@RunWith(RobolectricTestRunner.class)
public class ImportNoteTest {

    /**
     * Both the test and the import screen write notes through this database.
     */
    DatabaseUtil db = MyApplication.getInstance().getDatabaseUtil();

    /** Opens the file as another app does: ACTION_VIEW on the import screen. */
    ImportLauncher open(File file) throws InterruptedException {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
        // The explicit class makes Robolectric build the import screen itself instead of resolving
        // the view intent.
        view.setClass(RuntimeEnvironment.getApplication(), ShellImpActivity.class);
        ImportLauncher imp = Robolectric.buildActivity(ShellImpActivity.class, view).setup().get();
        // Polls for up to 100 rounds of 50 ms, about 5 seconds, while the progress view is
        // visible. Each round idles the main looper so the screen's reading of the file can post
        // its result. It returns either way; callers check the outcome.
        for (int i = 0; i < 100 && imp.findViewById(com.lordalix.hinotes.R.id.progress).getVisibility() == android.view.View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return imp;
    }

    /** A copy of the file out of the app's share folder, as the receiving app holds it. */
    static File received(String path, String name) throws Exception {
        File copy = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The copy is made before the note is deleted, so the file being imported stands apart
        // from the app's own share folder.
        CacheUtil.copyFile(new java.io.FileInputStream(path), copy.getAbsolutePath());
        return copy;
    }

    @Test
    public void packedNoteOpenedFromAnotherAppImportsBackEqual() throws Exception {
        NoteInfo note = db.createNote("Trip", "", 0, 1);
        PageInfo first = note.getNoteData().addPageInfo(0);
        PageInfo second = note.getNoteData().addPageInfo(1);
        db.updateNote(note, false, false);
        List<Object> strokes = new ArrayList<>();
        // Two strokes of four points each, on the rows y = 20 and y = 20 + 30 = 50; the 50 is
        // checked on the imported second stroke.
        for (int s = 0; s < 2; s++) {
            PathData path = new PathData();
            for (int i = 0; i < 4; i++) {
                path.getPoints().add(new Point(10 + i * 5, 20 + s * 30, 2f));
            }
            strokes.add(path);
        }
        db.savePage(strokes, first, note);

        String packed = ShareUtil.packResourcesFile(RuntimeEnvironment.getApplication(),
                db.selectNoteById(note.getId()), true, true);
        // ShareUtil returns the path of the packed file; the .ahn ending is the type the import
        // screen takes.
        assertTrue(packed.endsWith(".ahn"));
        File file = received(packed, "Trip.ahn");
        // Deleting the original first means a search after import can find only the imported note.
        db.delNote(db.selectNoteById(note.getId()));

        ImportLauncher imp = open(file);
        Touch.tap(imp.findViewById(com.lordalix.hinotes.R.id.imp_btn));
        shadowOf(Looper.getMainLooper()).idle();
        // The note is found by its description, then reloaded by id so its pages are read from the
        // database.
        List<NoteInfo> found = db.searchNoteByKey("Trip");
        assertEquals(1, found.size());
        NoteInfo back = db.selectNoteById(found.get(0).getId());
        assertEquals("Trip", back.getDesc());
        // The second page has no strokes, yet it must still come back, with 0 elements.
        assertEquals(2, back.getNoteData().getPageInfos().size());
        List<Object> saved = db.getPageData(back.getNoteData().getPageInfos().get(0), back);
        assertEquals(2, saved.size());
        assertEquals(4, ((PathData) saved.get(0)).getPoints().size());
        assertEquals(50f, ((PathData) saved.get(1)).getPoints().get(0).y, 0f);
        assertEquals(0, db.getPageData(back.getNoteData().getPageInfos().get(1), back).size());
    }

    @Test
    public void fileThatIsNoNoteIsRefused() throws Exception {
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "list.txt");
        // A plain text file with a .txt name and the content "milk", which the import screen must
        // refuse.
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("milk".getBytes());
        }
        open(text);
        // open() returns once the progress view is gone, so the failure toast has already been
        // shown.
        assertEquals("Import failed", MainScreenTest.toastText());
    }
}
