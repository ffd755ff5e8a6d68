/*
 * Copies pages between notes for the note-edit presenter. Each source page gets, in every target,
 * a new page record with the same page number and background, a fresh preview path, a database
 * copy and a copy of its image file. After each target the note is saved and UI runnables may be
 * posted to the activity. At the end the presenter's note is posted again and step 1 is queued.
 */
package app.ui;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.util.cache.CacheUtil;

import java.util.ArrayList;

/**
 * Copies every listed page into every target note and, when movePages is set, deletes each source
 * page after its copy into the last target is written.
 */
public final class PageCopyTask implements Runnable {
    public final NoteEditPresenter presenter;
    // When set, each source page is deleted after it has been copied.
    public final boolean movePages;
    public final ArrayList<NoteInfo> targetNotes;
    public final ArrayList<PageInfo> pages;
    public final ResultCallback4 callback;

    public PageCopyTask(final NoteEditPresenter presenter, final ArrayList<NoteInfo> targetNotes, final ArrayList<PageInfo> pages, final boolean movePages, final ResultCallback4 callback) {
        this.presenter = presenter;
        this.targetNotes = targetNotes;
        this.pages = pages;
        this.movePages = movePages;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Source pages belong to the presenter's current note; later deletions and the empty check
        // use this same object.
        final NoteInfo currentNote = this.presenter.noteInfo;
        // With no targets nothing is copied, but the note is still posted and step 1 still queued.
        for (int i = 0; i < this.targetNotes.size(); ++i) {
            final NoteInfo noteInfo = this.targetNotes.get(i);
            for (int j = 0; j < this.pages.size(); ++j) {
                final PageInfo pageInfo = this.pages.get(j);
                final PageInfo pageInfo2 = noteInfo.getNoteData().addPageInfo(-1);
                pageInfo2.setPage(pageInfo.getPage());
                pageInfo2.setPageBgColor(pageInfo.getPageBgColor());
                // Example: note 7, new page 3 gives the preview directory plus page_7_3_ followed
                // by the current milliseconds and .png, so copies made at different times get
                // different names.
                pageInfo2.setFilePath(CacheUtil.getCachePreview(this.presenter.activity, noteInfo.getId()) + "page_" + noteInfo.getId() + "_" + pageInfo2.getId() + "_" + System.currentTimeMillis() + ".png");
                // The final argument is true only for the last target when moving, the same
                // condition under which the source page is deleted below.
                MyApplication.getInstance().getDatabaseUtil().copyPage(currentNote, pageInfo, noteInfo, pageInfo2, this.movePages && i == this.targetNotes.size() - 1);
                CacheUtil.copyFile(pageInfo.getFilePath(), pageInfo2.getFilePath());
                // Deleting only during the last target means every earlier target has already
                // copied the page and its file; with three targets, deletion happens when i is 2.
                if (this.movePages && i == this.targetNotes.size() - 1) {
                    MyApplication.getInstance().getDatabaseUtil().delPage(currentNote, pageInfo);
                }
            }
            MyApplication.getInstance().getDatabaseUtil().updateNote(noteInfo, false, true);
            // If the current note is itself a target, its updated data goes to the UI through
            // TaskRunnable code 23.
            if (noteInfo.getId() == currentNote.getId()) {
                this.presenter.activity.runOnUiThread(new TaskRunnable(23, this, noteInfo));
            }
            // Checked after each target; once the current note has no pages, step 0 is posted
            // again for each later target.
            if (currentNote.getNoteData().getPageInfos().size() == 0) {
                this.presenter.activity.runOnUiThread(new PageCopyStepRunnable(this, 0));
            }
        }
        // Runs after all targets are done; step 1 is then queued on the UI thread.
        this.presenter.postNoteTask(this.presenter.noteInfo, true);
        this.presenter.activity.runOnUiThread(new PageCopyStepRunnable(this, 1));
    }
}
