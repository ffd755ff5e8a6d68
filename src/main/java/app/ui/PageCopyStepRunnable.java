/*
 * Posted by PageCopyTask, it reaches the page view through the task's presenter; step 0 is one
 * case, and every other step value takes the finishing branch.
 */
package app.ui;

/**
 * UI steps of PageCopyTask. Step 0: the edited note lost all its pages to a move, so the editor
 * and the page manager are refreshed. Step 1: every copy is written; the caller's callback runs,
 * and after a move the page manager is refreshed.
 */
public final class PageCopyStepRunnable implements Runnable {

    public final PageCopyTask task;
    public final int step;

    public PageCopyStepRunnable(PageCopyTask task, int step) {
        this.task = task;
        this.step = step;
    }

    @Override
    public void run() {
        // The presenter's view must be a NotePageView; the cast happens before the step is
        // checked.
        NotePageView view = (NotePageView) task.presenter.view;
        switch (step) {
            case 0:
                view.notifyPageChange();
                view.refreshNotePageManage();
                return;
            default:
                if (task.callback != null) {
                    // The callback gets no result object, only the signal that copying ended.
                    task.callback.onCallBack(null);
                }
                if (task.movePages) {
                    view.refreshNotePageManage();
                }
                return;
        }
    }
}
