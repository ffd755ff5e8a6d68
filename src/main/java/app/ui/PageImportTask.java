package app.ui;

import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.util.TutorCreator;

import java.io.File;
import java.util.List;

/**
 * Adds image files to a note as pages, one page per file, saving the note after each page and
 * posting a progress runnable with the count done to the activity's UI thread. The constructor
 * chosen fixes the stage: the first builds a new note from a title, and the second inserts pages
 * into an existing NoteInfo. The page content itself is created by the TutorCreator. Because
 * database saves and page creation run inside run(), it is meant to be executed off the UI thread.
 */
public final class PageImportTask implements Runnable {
    public final BaseActivity activity;
    public final TutorCreator creator;
    public final List files;
    /**
     * In stage 0 this is passed as the third argument to createNote; in stage 1 it is the position
     * of the page after which new pages go.
     */
    public final int index;
    public final NoteUpdateCallback listener;
    /**
     * Holds the String title in stage 0 and the NoteInfo in stage 1, so run() casts it according
     * to stage.
     */
    public final Comparable note;
    public final int stage;

    public PageImportTask(TutorCreator tutorCreator, String str, int i, List list, BaseActivity baseActivity, NoteUpdateCallback noteUpdateCallback) {
        this.stage = 0;
        this.creator = tutorCreator;
        this.note = str;
        this.index = i;
        this.files = list;
        this.activity = baseActivity;
        this.listener = noteUpdateCallback;
    }

    public PageImportTask(TutorCreator tutorCreator, int i, NoteInfo noteInfo, List list, BaseActivity baseActivity, NoteUpdateCallback noteUpdateCallback) {
        this.stage = 1;
        this.creator = tutorCreator;
        this.index = i;
        this.note = noteInfo;
        this.files = list;
        this.activity = baseActivity;
        this.listener = noteUpdateCallback;
    }

    @Override
    public final void run() {
        // Stage 0 comes from the title constructor; any other stage, including 1, takes the insert
        // path.
        switch (this.stage) {
            case 0:
                // Creates a new note (title in "note") with one page per image file
                NoteInfo createNote = MyApplication.getInstance().getDatabaseUtil().createNote((String) this.note, "", this.index, 1);
                createNote.setStatus(1);
                for (int i = 0; i < this.files.size(); i = i + 1) {
                    File file = (File) this.files.get(i);
                    // Passing -1 asks the note data to add the page in its default position.
                    PageInfo addPageInfo = createNote.getNoteData().addPageInfo(-1);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Reads only the image dimensions, without allocating pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    // Landscape images get page type -2 and all others get 1, so a square image
                    // counts as portrait. For example, 1920x1080 gives -2.
                    if (options.outWidth > options.outHeight) {
                        addPageInfo.setPage(-2);
                    } else {
                        addPageInfo.setPage(1);
                    }
                    addPageInfo.setPageBgColor(Color.parseColor("#e2e2e2"));
                    this.creator.createPage(this.activity, createNote, addPageInfo, file);
                    // Saving inside the loop means pages already added stay stored if a later file
                    // fails.
                    MyApplication.getInstance().getDatabaseUtil().updateNote(createNote, false, true);
                    // Reports i + 1, so the first message says 1 page is done.
                    this.activity.runOnUiThread(new ActionRunnable(this, createNote, i + 1, 7));
                }
                return;
            default:
                // Inserts pages into an existing note after the page at "index"
                int i = this.index + 1;
                NoteInfo noteInfo = (NoteInfo) this.note;
                noteInfo.getNoteData().setCp(i);
                for (int i2 = 0; i2 < this.files.size(); i2 = i2 + 1) {
                    // Clamps the position to the page count, so an index past the end appends. For
                    // example, index 4 on a 3-page note gives 5, which is clamped to 3.
                    if (i > noteInfo.getNoteData().getPageInfos().size()) {
                        i = noteInfo.getNoteData().getPageInfos().size();
                    }
                    final File file2 = (File) this.files.get(i2);
                    final PageInfo addPageInfo2 = noteInfo.getNoteData().addPageInfo(i);
                    // New pages follow the orientation of the note's first page rather than of
                    // their own image, and the note must already have at least one page.
                    if (EventPoster.getPageAt(noteInfo, 0).getPage() < 0) {
                        addPageInfo2.setPage(-2);
                    } else {
                        addPageInfo2.setPage(1);
                    }
                    addPageInfo2.setPageBgColor(Color.parseColor("#e2e2e2"));
                    this.creator.createPage(this.activity, noteInfo, addPageInfo2, file2);
                    MyApplication.getInstance().getDatabaseUtil().updateNote(noteInfo, false, true);
                    // Advancing the position keeps the inserted pages in file order.
                    i++;
                    // Posts the count of files done, starting at 1, as in stage 0.
                    this.activity.runOnUiThread(new TaskRunner2(i2 + 1, 10, this));
                }
                return;
        }
    }
}
