/*
 * Carries a failure back to the import view. The presenter, the activity that supplies the message
 * text and the cause code are fixed at construction, and run shows the failure on whatever view
 * the presenter currently holds.
 */
package app.ui;

import com.lordalix.hinotes.R;

/**
 * Reports a failed note import (NoteAddPageTask kind 0) to the import screen. The code tells the
 * cause: 0 the note file could not be read as a note, 1 the shared file could not be opened, 2 the
 * shared archive could not be opened, 3 the file type is not a note or note archive; each is
 * shown as the import failure message.
 */
public final class ImportResultRunnable implements Runnable {

    public final DefaultPageHolder presenter;
    public final BaseActivity activity;
    public final int code;

    public ImportResultRunnable(DefaultPageHolder presenter, BaseActivity activity, int code) {
        this.presenter = presenter;
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void run() {
        // A detached view means the screen is gone and the result is dropped.
        if (presenter.view != null) {
            ((ImportNoteView) presenter.view).impFail(activity.getResources().getString(R.string.imort_fail));
        }
    }
}
