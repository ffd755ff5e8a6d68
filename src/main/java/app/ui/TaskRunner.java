/*
 * Refreshes the drawing view's pending tasks. kind 0 always marks elements for recreation first.
 * Every other kind does so only when the vector state exists but lacks its draw bitmap or canvas.
 */
package app.ui;

public final class TaskRunner implements Runnable {
    public final int kind;
    public final DrawingSurfaceCallback owner;

    public TaskRunner(DrawingSurfaceCallback callback, int i) {
        this.kind = i;
        this.owner = callback;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.owner.view.markElementsForRecreate();
                this.owner.view.refreshPendingTasks();
                return;
            default:
                DrawingSurfaceCallback callback = this.owner;
                NoteViewState noteViewState = callback.view.vectorUtil;
                // When vectorUtil is null, nothing is marked and only the pending tasks are
                // refreshed.
                if (noteViewState != null && (noteViewState.getDrawBitmap() == null || callback.view.vectorUtil.getDrawCanvas() == null)) {
                    callback.view.markElementsForRecreate();
                }
                callback.view.refreshPendingTasks();
                return;
        }
    }
}
