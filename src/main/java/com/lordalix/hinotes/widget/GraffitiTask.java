/*
 * Runs a follow-up step for one of three runnables, chosen by an integer code. PageElementLoader
 * posts it to the view with code 0 after filling the view's elements, PageSwitchTask passes it to
 * runOnUiThread with code 2 after a page switch, and code 1 expects a PageLoadTask.
 */
package com.lordalix.hinotes.widget;

import app.ui.LocusChangeListener;
import app.ui.LocusHistory;
import app.ui.NoteEditCallbacks;

public final class GraffitiTask implements Runnable {
    public final int taskType;
    public final Runnable target;

    public GraffitiTask(Runnable runnable, int taskType) {
        this.taskType = taskType;
        this.target = runnable;
    }

    @Override
    public final void run() {
        // The task type tells which kind of runnable posted this task
        switch (this.taskType) {
            case 0:
                ((PageElementLoader) this.target).holder.mGraffitiView.submitRefreshTask();
                return;
            case 1:
                ((PageLoadTask) this.target).graffitiView.mGraffitiView.submitRefreshTask();
                return;
            default:
                // Any code other than 0 or 1 ends up here, so the target must be a PageSwitchTask
                // or the cast throws ClassCastException.
                NoteEditLayout noteEditLayout = ((PageSwitchTask) this.target).host;
                LocusChangeListener onLocusChangeListener = noteEditLayout.activity.getOnLocusChangeListener();
                LocusHistory locusHistory = noteEditLayout.mNotePageLayout.mLocusUtil;
                int i = locusHistory.currentIndex;
                // The listener gets the last valid index, not the count: three locus files give 2,
                // alongside the current index.
                int size = locusHistory.locusFiles.size() - 1;
                ((NoteEditCallbacks) onLocusChangeListener).onLocusChange(i, size);
                return;
        }
    }
}
