/*
 * Runs one export for the note-edit presenter, chosen by action, and reports back on the
 * activity's UI thread. Action 0 shares the given pages as JPG images, and action 1 builds PDF
 * files from them. Any other value packs a copy of the given NoteInfo into a resources file. Each
 * path posts a result runnable whether the work succeeds or throws, then lets the exception
 * propagate.
 */
package app.ui;

import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.util.ShareUtil;
import com.lordalix.hinotes.util.graffiti.PdfUtils;

import java.util.List;

public final class ShareTask implements Runnable {
    public final int action;
    public final NoteEditPresenter presenter;
    public final boolean shareFlag;
    public final Object payload;

    public ShareTask(final NoteEditPresenter presenter, final Object payload, final boolean shareFlag, final int action) {
        this.action = action;
        this.presenter = presenter;
        this.payload = payload;
        this.shareFlag = shareFlag;
    }

    @Override
    public final void run() {
        switch (this.action) {
            // Written before the cases, but it still matches only actions other than 0 and 1.
            default: {
                final BasePresenter2 presenter = this.presenter;
                String packedPath;
                // On failure a null path is posted with code 24 before rethrowing, so the UI side
                // gets a reply either way.
                try {
                    packedPath = ShareUtil.packResourcesFile(presenter.activity, ((NoteInfo)this.payload).copy(), true, this.shareFlag);
                }
                catch (Throwable e) {
                    presenter.activity.runOnUiThread(new TaskRunnable(24, this, null));
                    throw e;
                }
                presenter.activity.runOnUiThread(new TaskRunnable(24, this, packedPath));
                return;
            }
            case 0: {
                final NoteEditPresenter presenter = this.presenter;
                try {
                    // No result is passed back; the finally block posts LayoutRunnable2 code 12
                    // after success and failure alike.
                    ShareUtil.shareJPG(presenter.activity, presenter.noteInfo, (List<PageInfo>)this.payload, this.shareFlag);
                }
                finally {
                    presenter.activity.runOnUiThread(new LayoutRunnable2(this, 12));
                }
                return;
            }
            case 1: {
                final NoteEditPresenter presenter = this.presenter;
                String[] exportedFiles;
                // Success posts the exported file array with code 25; failure posts null with the
                // same code before the exception is rethrown.
                try {
                    exportedFiles = PdfUtils.makePdf(presenter.activity, presenter.noteInfo, (List<PageInfo>)this.payload, this.shareFlag, true);
                }
                catch (Throwable e) {
                    presenter.activity.runOnUiThread(new TaskRunnable(25, this, null));
                    throw e;
                }
                presenter.activity.runOnUiThread(new TaskRunnable(25, this, exportedFiles));
                return;
            }
        }
    }
}
