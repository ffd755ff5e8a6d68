/*
 * Dispatches one of many short UI and cleanup steps by kind number: each case reads fields of its
 * target, such as a task, dialog, presenter or file, and finishes some earlier work, often by
 * closing progress dialogs, refreshing views or calling back. Kind 26 is the only one that sleeps;
 * it must run off the UI thread, and it reposts itself as kind 27 on the UI thread. Kinds not
 * listed fall to default and do nothing, and the shared showKeyboard helper serves kinds 0 and 27.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.util.cache.CacheUtil;
import com.lordalix.hinotes.widget.NoteEditLayout;
import com.lordalix.hinotes.widget.NoteEditLayout2;

import java.io.File;

/**
 * Runs one of several small follow-up tasks, selected by the kind given at construction. Each
 * kind casts the target to the type its callers pass, so a target of the wrong type for the kind
 * throws ClassCastException when run() executes.
 */
public final class LayoutRunnable2 implements Runnable {

    /** Internal kind: focus the password field of a LoadingDialog3 and show the keyboard. */
    private static final int KIND_FOCUS_PASSWORD = 27;

    public final int kind;
    public final Object target;

    public LayoutRunnable2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Posted by TaskRunnable kind 14 after its 400 ms wait: first is the input field,
                // second the activity. The field takes focus and the keyboard opens for it.
                TaskRunnable taskRunnable = (TaskRunnable) this.target;
                // first and second are untyped, so these casts fail if the TaskRunnable was built
                // with other values.
                View input = (View) taskRunnable.first;
                Context context = (Context) taskRunnable.second;
                showKeyboard(context, input);
                return;
            }
            case 2: {
                // The sliding strip moves by its width minus the visible part, which is the
                // header's width once laid out.
                LanguageDialog dialog = (LanguageDialog) this.target;
                // If either view is null, the width is left unset.
                if (dialog.scrollView != null && dialog.header != null) {
                    dialog.scrollView.setContentWidth(dialog.header.getWidth());
                }
                return;
            }
            case 4:
            case 5: {
                // End of a share from the home screen: the progress dialog becomes cancelable
                // again and closes, and keep-screen-on is cleared.
                ShareExportTask task = (ShareExportTask) this.target;
                BasePresenter2 host = task.host;
                // The dialog is made cancelable before it is dismissed, and the keep-screen-on
                // flag is cleared only when the activity still has a window.
                host.view.setProgressCancelable(true);
                host.view.dismissProgressDialog();
                if (host.activity.getWindow() != null) {
                    host.activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                return;
            }
            case 6: {
                // The firmware download failed: the wait dialog closes and the update is reported
                // as failed.
                GlideImageListener listener = (GlideImageListener) this.target;
                ((MainView) listener.host.view).dismissProgressDialog();
                // The callback is optional; without one, only the dialog closes.
                if (listener.callback != null) {
                    listener.callback.onUpdateFail();
                }
                return;
            }
            case 7: {
                // After the keyboard closed and the layout slid back, the open text box takes its
                // page position again.
                PageHolder pageAdapter = (PageHolder) this.target;
                NoteEditLayout editor = pageAdapter.editor;
                // Any step of this chain may be null, and any null ends the task without a
                // refresh.
                if (editor == null) {
                    return;
                }
                NoteEditLayout2 pageLayout = editor.getNotePageLayout();
                if (pageLayout == null) {
                    return;
                }
                DragEditText textBox = pageLayout.getTextBoxLayout();
                // A hidden text box is skipped, so only an open box is repositioned.
                if (textBox != null && textBox.getVisibility() == View.VISIBLE) {
                    textBox.refreshTextBox();
                    textBox.invalidate();
                }
                return;
            }
            case 9: {
                // 300 ms after a drag on the record bar the seek has settled; while playing, the
                // bar is set to the player's real position.
                NoteEditCallbacks callbacks = (NoteEditCallbacks) this.target;
                NoteEditActivity2 editor = callbacks.editor;
                // Guards against a closed editor or a missing progress bar, since this runs 300 ms
                // after the drag.
                if (editor.isFinishing() || editor.mRecordProgressView == null) {
                    return;
                }
                AudioPlayer player = editor.presenter.player;
                // When the player is paused or stopped, the bar keeps the position the drag left
                // it at.
                if (player != null && player.isPlaying()) {
                    editor.mRecordProgressView.setCurrentProgress(player.getPosition());
                }
                return;
            }
            case 11: {
                // The picked image could not be decoded: the progress dialog closes and the error
                // is shown.
                TaskRunnable taskRunnable = (TaskRunnable) this.target;
                NoteEditActivity2 activity = (NoteEditActivity2) taskRunnable.first;
                activity.dismissProgressDialog();
                activity.setProgressCancelable(true);
                // The message is the generic data_error string, whatever the decode failure was.
                activity.showToast(activity.getString(R.string.data_error));
                return;
            }
            case 12: {
                // End of a page share from the editor, run whether or not the share succeeded.
                ShareTask shareTask = (ShareTask) this.target;
                NoteEditPresenter presenter = shareTask.presenter;
                ((NotePageView) presenter.view).setProgressCancelable(true);
                ((NotePageView) presenter.view).dismissProgressDialog();
                // As in kinds 4 and 5, keep-screen-on is cleared only if a window exists.
                if (presenter.activity.getWindow() != null) {
                    presenter.activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                return;
            }
            case 13: {
                // Runs on a worker thread while a rendered video is shared: older videos left in
                // the same folder by earlier exports are removed, the shared one is kept. A null
                // file (a content URI was shared) leaves everything as it is.
                File file = (File) this.target;
                // A null or already deleted file ends the task before any folder is read.
                if (file == null || !file.exists()) {
                    return;
                }
                File dir = file.getParentFile();
                // listFiles returns null for an unreadable or missing folder, which ends the task.
                File[] files = dir == null ? null : dir.listFiles();
                if (files == null) {
                    return;
                }
                String name = file.getName();
                int dot = name.lastIndexOf('.');
                // Example: "clip.mp4" gives ".mp4"; a name without a dot gives "", which every
                // file name ends with, so in that case all older files in the folder match.
                String extension = dot >= 0 ? name.substring(dot) : "";
                for (File other : files) {
                    // Only older files are removed: a file with the same or a later timestamp is
                    // kept, as is a subfolder, and a failed delete is ignored.
                    if (other.isFile() && !other.equals(file) && other.getName().endsWith(extension)
                            && other.lastModified() < file.lastModified()) {
                        other.delete();
                    }
                }
                return;
            }
            case 14: {
                // Queued by the editor presenter as it closes: the locus cache is emptied after
                // any save still waiting on the same worker.
                NoteEditPresenter presenter = (NoteEditPresenter) this.target;
                // Deletes the files under the locus cache path of the presenter's activity.
                CacheUtil.delFiles(new File(CacheUtil.getLocusPath(presenter.activity)));
                return;
            }
            case 16: {
                // Pages were deleted from the page manager: the manager reloads the note and the
                // editor rebuilds its pages.
                BackgroundTask task = (BackgroundTask) this.target;
                NoteEditPresenter presenter = (NoteEditPresenter) task.host;
                // Skips the refresh when the editor is already closing.
                if (presenter.activity.isFinishing()) {
                    return;
                }
                // The instanceof test also covers a null extra; the page grid reloads from the
                // presenter's current note info before the editor is told.
                if (task.extra instanceof PageManageDialog) {
                    ((PageManageDialog) task.extra).setNoteInfo(presenter.noteInfo);
                }
                ((NotePageView) presenter.view).notifyPageChange();
                return;
            }
            case 17: {
                // The extra pages of a merge were deleted; the caller's callback goes on with the
                // page that is kept.
                BackgroundTask task = (BackgroundTask) this.target;
                NoteEditPresenter presenter = (NoteEditPresenter) task.host;
                if (presenter.activity.isFinishing()) {
                    return;
                }
                // extra is cast without a type check, so any non-null extra must be a
                // ResultCallback4; data is passed to it unchanged.
                if (task.extra != null) {
                    ((ResultCallback4) task.extra).onCallBack(task.data);
                }
                return;
            }
            case 22: {
                // The colour row is capped at 375 dp wide, so the swatches stay together on wide
                // screens.
                PageBgSelectDialog dialog = (PageBgSelectDialog) this.target;
                LinearLayout contentLayout = dialog.contentLayout;
                // This is 375 dp in px for the current density. The check reads the laid-out
                // width, so it must run after layout, when the width is non-zero.
                int maxWidth = DensityUtil.dp2px(375);
                // Narrower rows keep their own layout width.
                if (contentLayout.getWidth() > maxWidth) {
                    ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
                    layoutParams.width = maxWidth;
                    contentLayout.setLayoutParams(layoutParams);
                }
                return;
            }
            case 23: {
                // Redraws the page grid after the data was changed.
                ((PageManageModel) this.target).notifyDataSetChanged();
                return;
            }
            case 26: {
                // Started on a new thread by LoadingDialog3.show(): waits until the dialog window
                // is up, then focuses the password field on the UI thread.
                LoadingDialog3 dialog = (LoadingDialog3) this.target;
                try {
                    Thread.sleep(800L);
                } catch (InterruptedException e) {
                    // An interrupt only ends the wait early; the focus step is still posted below.
                    e.printStackTrace();
                }
                // The view work must happen on the UI thread, so the follow-up is a new runnable
                // of kind 27 on the same dialog.
                dialog.activity.runOnUiThread(new LayoutRunnable2(dialog, KIND_FOCUS_PASSWORD));
                return;
            }
            case KIND_FOCUS_PASSWORD: {
                LoadingDialog3 dialog = (LoadingDialog3) this.target;
                // The dialog may have been closed during the wait; in that case no focus or
                // keyboard is requested.
                if (!dialog.isShowing()) {
                    return;
                }
                showKeyboard(dialog.activity, dialog.progressView);
                return;
            }
            case 28: {
                // The split pages are saved; the caller is told the split succeeded.
                SplitPageTask task = (SplitPageTask) this.target;
                // Only success is reported here.
                task.callback.onCallBack(Boolean.TRUE);
                return;
            }
            default:
                return;
        }
    }

    /** Focuses the view and opens the soft keyboard for it. */
    private static void showKeyboard(Context context, View view) {
        if (view == null) {
            return;
        }
        // requestFocus fails on a view that is not focusable in the current mode, so both flags
        // are set first.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard without forcing it, and a missing input method
        // service is skipped.
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
