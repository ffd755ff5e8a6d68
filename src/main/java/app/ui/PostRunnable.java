/*
 * Runs one of two jobs on the GraffitiView of NoteVideoActivity's page layout, chosen by kind:
 * kind 0 sets the page picture and starts the background load, and any other kind drops the cached
 * page and redraws. It reads the activity's fields when it runs, so they must be set before the
 * view runs it.
 */
package app.ui;

import com.lordalix.hinotes.widget.GraffitiView;

/**
 * Work that NoteVideoActivity posts to its views. Kind 0 (after onCreate): draws the page
 * background and loads the page's elements off the main thread; the loaded list reaches
 * ActionCallback type 8, which lays it out and sizes the progress bar. Kind 1 (after a
 * configuration change): rebuilds the page drawing for the new size.
 */
public final class PostRunnable implements Runnable {
    public final NoteVideoActivity activity;
    public final int kind;

    public PostRunnable(NoteVideoActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        NoteVideoActivity activity = this.activity;
        GraffitiView graffitiView = activity.mNoteViewPageLayout.getNotePageLayout().getGraffitiView();
        switch (this.kind) {
            case 0: {
                // The page picture is rendered and set before the load is submitted, so the
                // background is in place before any loaded elements arrive.
                graffitiView.setPageBm(PageRenderer.render(activity.context, activity.mPageInfo.takePageResources()));
                ActionHelper presenter = activity.getPresenter();
                // BackgroundTask type 5 gets the current page and note; its result goes to an
                // ActionCallback holding this runnable.
                presenter.helper.submit(new BackgroundTask(5, presenter, activity.mPageInfo, activity.mNoteInfo,
                        new ActionCallback(this, 8)));
                return;
            }
            default: {
                // The cached page picture was drawn for the old size; drop it and redraw.
                graffitiView.setPage(null);
                graffitiView.redraw();
                return;
            }
        }
    }
}
