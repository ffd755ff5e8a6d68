/*
 * Runnable whose taskType selects one step of a page-splitting screen, each step working on the
 * owning SplitPageActivity. Type 0 hands the page and note to the presenter's executor as a
 * BackgroundTask. Type 1 renders two bitmaps of the page and posts the result to the UI thread.
 * Type 2 refreshes pending drawing work, and type 3 recomputes canvas size and page layout and
 * marks elements for re-creation. Any other type, posted by type 1 on failure, makes the progress
 * dialog cancellable and dismisses it.
 */
package app.ui;

import android.graphics.Bitmap;

import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.widget.GraffitiView;
import com.lordalix.hinotes.widget.NoteEditLayout;

import java.util.ArrayList;
import java.util.List;

public final class PageTask implements Runnable {
    public final int taskType;
    public final SplitPageActivity owner;

    public PageTask(SplitPageActivity owner, int i) {
        this.taskType = i;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int i = this.taskType;
        SplitPageActivity splitPageActivity = this.owner;
        switch (i) {
            case 0: {
                PageDataHost presenter = splitPageActivity.getPresenter();
                PageInfo mPageInfo = splitPageActivity.mPageInfo;
                NoteInfo mNoteInfo = splitPageActivity.mNoteInfo;
                MultiRoleDispatcher multiRoleDispatcher = new MultiRoleDispatcher(this, 10);
                presenter.executor.execute(new BackgroundTask(6, presenter, mPageInfo, mNoteInfo, multiRoleDispatcher));
                return;
            }
            case 1: {
                int i3 = SplitPageActivity.REQUEST_CODE;
                ArrayList elements = new ArrayList();
                List elements2 = splitPageActivity.mNotePageLayout.getNotePageLayout().getGraffitiView().getElements();
                Bitmap nativeBitmap = null;
                Bitmap outputBitmap = null;
                // 先截取整页，再只保留进度之后的元素截取一次，最后恢复原来的元素
                try {
                    nativeBitmap = splitPageActivity.mNotePageLayout.outputBitmap();
                    // The progress value is the index of the first element to keep; e.g. progress
                    // 3 with 7 elements copies elements 3 to 6. If progress is at or past the
                    // element count, the second render uses an empty list.
                    int currentProgress = (int) splitPageActivity.mProgressView.getCurrentProgress();
                    while (currentProgress < splitPageActivity.mElement.size()) {
                        elements.add(splitPageActivity.mElement.get(currentProgress));
                        currentProgress++;
                    }
                    splitPageActivity.mNotePageLayout.getNotePageLayout().getGraffitiView().setElements(elements);
                    outputBitmap = splitPageActivity.mNotePageLayout.outputBitmap();
                    // Putting back the original element list after the second render leaves the
                    // page as it was, and the refresh then redraws it.
                    splitPageActivity.mNotePageLayout.getNotePageLayout().getGraffitiView().setElements(elements2);
                    splitPageActivity.mNotePageLayout.getNotePageLayout().getGraffitiView().refreshPendingTasks();
                } catch (Exception e) {
                    // On an Exception the split is abandoned and type 4 is posted, which only
                    // re-enables cancelling and dismisses the progress dialog.
                    splitPageActivity.runOnUiThread(new PageTask(splitPageActivity, 4));
                    return;
                } catch (Throwable th) {
                    if (nativeBitmap != null && outputBitmap != null) {
                        splitPageActivity.runOnUiThread(new SplitPageTask2(splitPageActivity, nativeBitmap, outputBitmap, elements2, elements, 0));
                    } else {
                        splitPageActivity.runOnUiThread(new PageTask(splitPageActivity, 4));
                    }
                    throw th;
                }
                // SplitPageTask2 receives the full render, the trailing-element render and both
                // element lists only when both bitmaps exist; otherwise type 4 is posted.
                if (nativeBitmap != null && outputBitmap != null) {
                    splitPageActivity.runOnUiThread(new SplitPageTask2(splitPageActivity, nativeBitmap, outputBitmap, elements2, elements, 0));
                    return;
                }
                splitPageActivity.runOnUiThread(new PageTask(splitPageActivity, 4));
                return;
            }
            case 2:
                NoteEditLayout noteEditLayout = splitPageActivity.mNotePageLayout;
                // Does nothing while the layout is not set.
                if (noteEditLayout != null) {
                    noteEditLayout.getNotePageLayout().getGraffitiView().refreshPendingTasks();
                    return;
                }
                return;
            case 3:
                // Width and height are stored in static GraffitiView fields, so they apply beyond
                // this view. They are set before the page rect is recomputed and the page is
                // cleared.
                GraffitiView.canvasWidth = splitPageActivity.mNotePageLayout.getNotePageLayout().getGraffitiView().getWidth();
                GraffitiView.canvasHeight = splitPageActivity.mNotePageLayout.getNotePageLayout().getGraffitiView().getHeight();
                splitPageActivity.mNotePageLayout.getNotePageLayout().getGraffitiView().computePageRect();
                splitPageActivity.mNotePageLayout.getNotePageLayout().getGraffitiView().setPage(null);
                splitPageActivity.mNotePageLayout.getNotePageLayout().getGraffitiView().markElementsForRecreate();
                for (Object element : splitPageActivity.mElement) {
                    // Only NotePath elements get path re-creation enabled; other element types are
                    // left unchanged.
                    if (element instanceof NotePath) {
                        ((NotePath) element).getPathItf().setReCreatePathEnable(true);
                    }
                }
                splitPageActivity.mNotePageLayout.getNotePageLayout().getGraffitiView().refreshPendingTasks();
                return;
            default:
                splitPageActivity.getProgressDialog().setCancelable(true);
                splitPageActivity.getProgressDialog().dismissProgress();
                return;
        }
    }
}
