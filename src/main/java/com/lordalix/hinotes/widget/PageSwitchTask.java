/*
 * Does page-switch work for a NoteEditLayout under one of two codes. Code 0 waits 300 ms and then
 * restores the page. It picks show mode 3 when the record layout is shown and mode 0 otherwise,
 * and clears any lasso selection while playback is idle. It then starts replay or refreshes the
 * view, syncs the note's records from the elements, and hands a GraffitiTask with code 2 to the UI
 * thread to report the locus position. Any other code saves the elements, the page info and the
 * output bitmap through the activity.
 */
package com.lordalix.hinotes.widget;

import app.ui.PageRenderer;

public final class PageSwitchTask implements Runnable {
    public final NoteEditLayout host;
    public final int taskType;

    public PageSwitchTask(NoteEditLayout noteEditLayout, int taskType) {
        this.taskType = taskType;
        this.host = noteEditLayout;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                NoteEditLayout noteEditLayout = this.host;
                // Holding the GraffitiView's monitor for the whole switch keeps other code that
                // synchronizes on the same view from running during it.
                synchronized (noteEditLayout.mNotePageLayout.getGraffitiView()) {
                    try {
                        Thread.currentThread();
                        // The sleep happens while the lock is held, so threads waiting on the view
                        // are blocked for at least 300 ms. An interrupt only prints the stack
                        // trace, and the switch goes on.
                        Thread.sleep(300L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    noteEditLayout.reductionPage();
                    if (noteEditLayout.getNoteEditActivity().isShowRecordLayout()) {
                        noteEditLayout.mNotePageLayout.getGraffitiView().fitPageBelowToolbar();
                        if (!noteEditLayout.getNoteEditActivity().getPlay().isPlaying()) {
                            GraffitiView graffitiView = noteEditLayout.mNotePageLayout.getGraffitiView();
                            if (graffitiView.getLassoUtil() != null) {
                                graffitiView.clearLassoSelection();
                            }
                        }
                        noteEditLayout.mNotePageLayout.getGraffitiView().setShowMode(3);
                    } else {
                        noteEditLayout.mNotePageLayout.getGraffitiView().applyPendingPage();
                        if (!noteEditLayout.getNoteEditActivity().getPlay().isPlaying()) {
                            GraffitiView graffitiView = noteEditLayout.mNotePageLayout.getGraffitiView();
                            if (graffitiView.getLassoUtil() != null) {
                                graffitiView.clearLassoSelection();
                            }
                        }
                        noteEditLayout.mNotePageLayout.getGraffitiView().setShowMode(0);
                    }
                    // During playback, replay starts from the rebuilt cache picture. Otherwise
                    // replay state is cleared, pending tasks are refreshed and a throttled redraw
                    // is asked for.
                    if (noteEditLayout.getNoteEditActivity().getPlay().isPlaying()) {
                        noteEditLayout.mNotePageLayout.getGraffitiView().startReplayThread(noteEditLayout.mNotePageLayout.getGraffitiView().rebuildCachePicture());
                    } else {
                        noteEditLayout.mNotePageLayout.getGraffitiView().clearReplay();
                        noteEditLayout.mNotePageLayout.getGraffitiView().refreshPendingTasks();
                        noteEditLayout.mNotePageLayout.getGraffitiView().invalidateThrottled();
                    }
                    // The element list is locked while it is read, so other code synchronized on
                    // it can't change it in the middle of the record sync.
                    synchronized (noteEditLayout.mNotePageLayout.getGraffitiView().getElements()) {
                        PageRenderer.syncRecords(PageRenderer.copyElements(noteEditLayout.mNotePageLayout.getGraffitiView().getElements()), noteEditLayout.getNoteEditActivity().getNoteData().getRecords());
                    }
                    // GraffitiTask code 2 reads this host's locus history on the UI thread and
                    // reports the current and last index to the activity's listener.
                    noteEditLayout.activity.runOnUiThread(new GraffitiTask(this, 2));
                }
                return;
            default:
                NoteEditLayout noteEditLayout2 = this.host;
                // Holding the elements lock keeps other code locked on the list from changing it
                // while savePage receives it.
                synchronized (noteEditLayout2.mNotePageLayout.getGraffitiView().getElements()) {
                    noteEditLayout2.getNoteEditActivity().savePage(noteEditLayout2.mNotePageLayout.getGraffitiView().getElements(), noteEditLayout2.pageInfo, noteEditLayout2.outputBitmap());
                }
                return;
        }
    }
}
