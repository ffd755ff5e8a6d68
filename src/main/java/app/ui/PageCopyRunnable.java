/*
 * Runnable that runs one of two follow-up steps for a page copy task, chosen by an integer code.
 * Code 0 calls notifyPageChange and refreshNotePageManage on the presenter's view. Any other code
 * passes null to the task's callback and refreshes the view only when the task moves pages.
 */
package app.ui;

public final class PageCopyRunnable implements Runnable {

    public final PageCopyTask task;
    public final int type;

    public PageCopyRunnable(PageCopyTask pageCopyTask, int i) {
        this.type = i;
        this.task = pageCopyTask;
    }

    @Override
    public final void run() {
        // type selects which action runs
        switch (this.type) {
            case 0:
                // presenter.view must be a NotePageView, or the cast throws ClassCastException.
                NotePageView notePageView = (NotePageView) this.task.presenter.view;
                notePageView.notifyPageChange();
                ((NotePageView) this.task.presenter.view).refreshNotePageManage();
                return;
            default:
                PageCopyTask pageCopyTask2 = this.task;
                pageCopyTask2.callback.onCallBack(null);
                if (pageCopyTask2.movePages) {
                    ((NotePageView) pageCopyTask2.presenter.view).refreshNotePageManage();
                    return;
                }
                return;
        }
    }
}
