/*
 * Runs one of three unrelated jobs picked by mode, with every input kept in an untyped field and
 * cast inside run. Mode 0 shows the two half images in a PagePreviewDialog and then drops the
 * progress dialog; mode 1 replaces the page's preview image file and saves the page and its note
 * to the database; any other mode deletes the notes getAllNote(2, 3) returns, builds a new note
 * with one page per file and reports TRUE to a callback.
 */
package app.ui;

import android.graphics.Bitmap;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.util.TutorCreator;
import com.lordalix.hinotes.util.cache.CacheUtil;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * Page-split and tutorial-note worker (a different class from SplitPageTask, which saves both halves of a split):
 * mode 0 shows the split preview, mode 1 saves the split page, mode 2 builds a tutorial note.
 */
public final class SplitPageTask2 implements Runnable {
    public final int mode;

    /**
     * Arguments are stored crosswise: noteInfo goes to bitmap and pages goes to noteInfo. Each
     * mode reads the fields with its own meaning.
     */
    public SplitPageTask2(Object obj, Object noteInfo, Object pageInfo, List fs, Object pages, int i) {
        // Slots for this constructor: mode 0 needs a SplitPageActivity, then the left and right
        // bitmaps as noteInfo and pageInfo; the default mode needs a TutorCreator, a MainActivity,
        // a String, a File list and a ResultCallback4 as pages.
        this.mode = i;
        this.owner = obj;
        this.bitmap = noteInfo;
        this.page = pageInfo;
        this.files = fs;
        this.noteInfo = pages;
    }

    public SplitPageTask2(NoteEditPresenter presenter, PageInfo oldPageInfo, Bitmap leftBitmap, NoteInfo newNoteInfo, List fs) {
        // Always mode 1; here each argument lands in the field of its own name.
        this.mode = 1;
        this.owner = presenter;
        this.page = oldPageInfo;
        this.bitmap = leftBitmap;
        this.noteInfo = newNoteInfo;
        this.files = fs;
    }

    @Override
    public final void run() {
        // The fields are untyped, and each case casts them differently, so constructor arguments
        // must match the mode.
        switch (this.mode) {
            case 0: {
                SplitPageActivity activity = (SplitPageActivity) this.owner;
                PagePreviewDialog dialog = new PagePreviewDialog(activity.context, activity.mPageInfo);
                // In mode 0, bitmap holds the left image and page holds the right image.
                dialog.leftBitmap = (Bitmap) this.bitmap;
                dialog.rightBitmap = (Bitmap) this.page;
                // ClickHandler kind 1 gets this task and the dialog, and is set on the page number
                // text only.
                ClickHandler task = new ClickHandler(1, this, dialog);
                dialog.pageNumberText.setOnClickListener(task);
                dialog.show();
                // The progress dialog becomes cancelable and is dismissed only after the preview
                // is shown.
                activity.getProgressDialog().setCancelable(true);
                activity.getProgressDialog().dismissProgress();
                return;
            }
            case 1: {
                final NoteEditPresenter presenter = (NoteEditPresenter) this.owner;
                final NoteInfo newNote = (NoteInfo) this.noteInfo;
                PageInfo oldPage = (PageInfo) this.page;
                // The old path and whether the image is null are logged before anything changes.
                LogUtil.log("splitPage_save", oldPage.getFilePath() + "  " + (this.bitmap == null));
                // The old preview file is deleted before its path is replaced. Example: note 5,
                // page 7 gives "page_5_7_<millis>.png", unique per save.
                CacheUtil.delFiles(oldPage.getFilePath());
                // The old page id is kept, but the file moves under the new note's preview
                // directory and id.
                oldPage.setFilePath(CacheUtil.getCachePreview(presenter.activity, newNote.getId()) + "page_" + newNote.getId() + "_" + oldPage.getId() + "_" + System.currentTimeMillis() + ".png");
                // The image is written to the new path before the database records the page.
                CacheUtil.saveImgByBitmap(presenter.activity, oldPage.getFilePath(), (Bitmap) this.bitmap);
                // savePage gets the file list with the page and note; the note is updated only
                // after the page is saved.
                MyApplication.getInstance().getDatabaseUtil().savePage(this.files, oldPage, newNote);
                MyApplication.getInstance().getDatabaseUtil().updateNote(newNote, true, true);
                return;
            }
            default:
                // In the default mode, bitmap holds the activity, page holds the first createNote
                // argument, owner holds the page creator, and noteInfo holds the callback.
                final MainActivity mainAty = (MainActivity) this.bitmap;
                NoteHomePresenter notePresenter = mainAty.getPresenter();
                notePresenter.getClass();
                // Notes returned by getAllNote(2, 3) are deleted before the new note is created.
                Iterator<NoteInfo> note_old_iter = MyApplication.getInstance().getDatabaseUtil().getAllNote(2, 3).iterator();
                while (note_old_iter.hasNext()) {
                    NoteInfo ni = note_old_iter.next();
                    NoteHomePresenter descendantPresenter = mainAty.getPresenter();
                    descendantPresenter.getClass();
                    MyApplication.getInstance().getDatabaseUtil().delNote(ni);
                }
                // Creating the note after the deletions keeps it out of the notes just removed.
                NoteInfo note_new = MyApplication.getInstance().getDatabaseUtil().createNote((String) this.page, "", 0, 1);
                // Status 3 is kept while pages are added, then set to 1 and saved again.
                note_new.setStatus(3);
                NoteHomePresenter ngIogPresenter = mainAty.getPresenter();
                ngIogPresenter.getClass();
                NoteHomePresenter.updateDatabaseInfo(note_new);
                // Files become pages in list order; the list must not be null, or the loop throws
                // before status 1 is saved.
                for (File f : (List<File>) this.files) {
                    // owner must be a TutorCreator in this mode; it is cast again for each file.
                    TutorCreator ogCreator = (TutorCreator)this.owner;
                    // Each file is appended as a new page, with -1 passed to addPageInfo each
                    // time.
                    ogCreator.createPage(mainAty, note_new, note_new.getNoteData().addPageInfo(-1), f);
                }
                note_new.setStatus(1);
                NoteHomePresenter presenter2= mainAty.getPresenter();
                presenter2.getClass();
                NoteHomePresenter.updateDatabaseInfo(note_new);
                // The callback after this line is called directly on the current thread, not
                // through runOnUiThread.
                mainAty.runOnUiThread(new DispatchRunnable2(this, 4));
                ((ResultCallback4) this.noteInfo).onCallBack(Boolean.TRUE);
        }
    }

    /**
     * SplitPageActivity in mode 0, NoteEditPresenter in mode 1, TutorCreator otherwise.
     */
    public final Object owner;
    /**
     * Left Bitmap in mode 0, the page image in mode 1, MainActivity otherwise.
     */
    public final Object bitmap;
    /**
     * Right Bitmap in mode 0, the old PageInfo in mode 1, the String for createNote otherwise.
     */
    public final Object page;
    /**
     * Passed to savePage in mode 1, turned into pages otherwise; unused in mode 0.
     */
    public final List files;
    /**
     * The new NoteInfo in mode 1, the ResultCallback4 otherwise; unused in mode 0.
     */
    public final Object noteInfo;
}
