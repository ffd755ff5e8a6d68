/*
 * Checks the search screen: text typed in its field is answered by the fragment's presenter off
 * the main thread, and the results or the empty header appear once the main thread has run.
 * awaitSearch() bridges the two by polling the presenter's helper until it has nothing left, then
 * idling the main looper. The main test reaches search from the main screen, opens a found folder,
 * goes back and opens a found note in the editor. The other two cover a word nothing holds and a
 * cleared query.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.DirInfo;
import com.lordalix.hinotes.been.NDInfo;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.shell.ShellMainActivity;
import com.lordalix.hinotes.shell.ShellNoteEditActivity;
import com.lordalix.hinotes.shell.ShellSearchActivity;
import com.lordalix.hinotes.util.cache.DatabaseUtil;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Opened from the main screen's search view, typing in the search screen lists the notes and folders that hold the word; a tap opens the note. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** Waits for the fragment's worker to answer and lets the result reach the list. */
    static void awaitSearch(SearchActivity search) throws Exception {
        // The loop waits while presenter.helper is non-empty, checking every 50 ms for at most 100
        // rounds (5 s), and does not fail when time runs out; the idle then delivers what was
        // posted to the main thread.
        BaseWithHelper presenter = (BaseWithHelper) search.mNoteSearchFragment.presenter;
        for (int i = 0; i < 100 && presenter.helper.size() > 0; i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typingAWordListsMatchesAndATapOpensTheNote() throws Exception {
        DatabaseUtil db = MyApplication.getInstance().getDatabaseUtil();
        NoteInfo maths = db.createNote("Maths homework", "", 0, 1);
        maths.getNoteData().addPageInfo(0);
        db.updateNote(maths, false, true);
        db.createNote("Shopping", "", 0, 1);
        db.createDir("Maths club", 0);
        // Only the folder matches "club" at this point, since Club notes is created after the
        // lookup.
        int club = ((DirInfo) db.searchNDByKey("club").get(0)).getId();
        db.createNote("Club notes", "", club, 1);

        SPUtil.putBoolean(SPKey.IS_FIRST_START, false);
        StartTest.bindPenService();
        MainActivity home = Robolectric.buildActivity(ShellMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Touch.tap(home.findViewById(R.id.search));
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ShellSearchActivity.class.getName(), opened.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(ShellSearchActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText field = search.findViewById(R.id.search);
        field.setText("Math");
        awaitSearch(search);

        List<NDInfo> found = search.mNoteSearchFragment.listAdapter.items;
        // "Math" matches the Maths homework note and the Maths club folder; Shopping and Club
        // notes do not contain it.
        assertEquals(2, found.size());
        for (NDInfo info : found) {
            String text = info instanceof NoteInfo ? ((NoteInfo) info).getDesc() : ((DirInfo) info).getName();
            assertTrue(text, text.contains("Math"));
        }
        // With results present, the empty-result header stays hidden.
        assertEquals(View.GONE, search.mNoteSearchFragment.headerLayout.getVisibility());

        RecyclerView list = search.mNoteSearchFragment.recyclerView;
        // The result order is not fixed by the test, so the note's position is found and the
        // folder is taken as the other one, 1 - notePos.
        int notePos = found.get(0) instanceof NoteInfo ? 0 : 1;
        Touch.tap(list.findViewHolderForAdapterPosition(1 - notePos).itemView.findViewById(R.id.note_cover_iv));
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the folder shows its name and, in place of the results, its contents: only Club
        // notes.
        assertEquals("Maths club", search.mDirNameText.getText().toString());
        assertEquals(View.VISIBLE, search.mReplaceListLayout.getVisibility());
        NoteListFragment folder = search.mNoteSearchFragment.dragHelper;
        assertEquals(1, folder.getBeans().size());
        assertEquals("Club notes", ((NoteInfo) folder.getBeans().get(0).getNdInfo()).getDesc());

        Touch.tap(search.findViewById(R.id.goback));
        shadowOf(Looper.getMainLooper()).idle();
        // goback returns from the folder to the result list, whose view holders are then used
        // again for the note.
        assertEquals(View.VISIBLE, search.mReplaceSearchLayout.getVisibility());
        Touch.tap(list.findViewHolderForAdapterPosition(notePos).itemView.findViewById(R.id.note_cover_iv));
        Intent editor = shadowOf(search).getNextStartedActivity();
        assertNotNull(editor);
        assertEquals(ShellNoteEditActivity.class.getName(), editor.getComponent().getClassName());
        // Opening a note starts the editor and finishes the search screen.
        assertTrue(search.isFinishing());
    }

    @Test
    public void aWordNothingHoldsSaysSo() throws Exception {
        MyApplication.getInstance().getDatabaseUtil().createNote("Maths homework", "", 0, 1);
        SearchActivity search = Robolectric.buildActivity(ShellSearchActivity.class).setup().get();
        EditText field = search.findViewById(R.id.search);
        field.setText("Chemistry");
        awaitSearch(search);
        assertEquals(0, search.mNoteSearchFragment.listAdapter.items.size());
        LinearLayout header = search.mNoteSearchFragment.headerLayout;
        assertTrue(header.isShown());
        // With no match the header is shown with its message.
        assertEquals("No notes or folders found", ((TextView) header.getChildAt(0)).getText().toString());
    }

    @Test
    public void anEmptyQueryShowsNoResults() throws Exception {
        MyApplication.getInstance().getDatabaseUtil().createNote("Maths homework", "", 0, 1);
        SearchActivity search = Robolectric.buildActivity(ShellSearchActivity.class).setup().get();
        EditText field = search.findViewById(R.id.search);
        field.setText("Math");
        awaitSearch(search);
        // Clearing the field sends a second query, waited for like the first; the earlier results
        // must not stay listed.
        field.setText("");
        awaitSearch(search);
        assertEquals(0, search.mNoteSearchFragment.listAdapter.items.size());
    }
}
