/*
 * Bridges playback, seek-bar and speed-menu events to a NoteVideoActivity, reading and replacing
 * its fields (speed, mPlayThread, the progress bar) and driving its GraffitiView. The actionType
 * given at construction picks the branch in onStart, onStop and onProgress(int): value 2 takes one
 * path, and every other value uses PlaybackTask or TaskRunner2. Work from these callbacks is
 * mostly posted with runOnUiThread. The seek handlers interrupt and clear any running render
 * thread before redrawing or starting a new one.
 */
package app.ui;


import com.lordalix.hinotes.util.cache.CacheUtil;
import com.lordalix.hinotes.widget.GraffitiView;

import java.io.File;

public final class VideoPlaybackCallback implements ItemClickListener4, ProgressListener4, ProgressListener {

    public final int actionType;
    public final NoteVideoActivity player;

    public VideoPlaybackCallback(NoteVideoActivity player, int type) {
        this.actionType = type;
        this.player = player;
    }

    @Override
    public void onItemClick(int position, Object originalObject, Object loadedObject) {
        NoteVideoActivity activity = this.player;
        // Positions 3, 4 and 5 set the same speed in three places: the activity field, the
        // graffiti view and the label. Any other position changes nothing.
        switch (position) {
            case 3:
                activity.speed = 3;
                activity.mNoteViewPageLayout.getNotePageLayout().getGraffitiView().setSpeed(3);
                activity.mSpeedText.setText("X3");
                break;
            case 4:
                activity.speed = 4;
                activity.mNoteViewPageLayout.getNotePageLayout().getGraffitiView().setSpeed(4);
                activity.mSpeedText.setText("X4");
                break;
            case 5:
                activity.speed = 5;
                activity.mNoteViewPageLayout.getNotePageLayout().getGraffitiView().setSpeed(5);
                activity.mSpeedText.setText("X5");
                break;
        }
        // The popup is dismissed for every position, including ones that match no case.
        activity.mVideoSpeedPopup.dismiss();
    }

    @Override
    public void onProgress(long progress, boolean forced) {
        // Only forced progress updates redraw; other updates are ignored here.
        if (forced) {
            GraffitiView graffitiView = player.mNoteViewPageLayout.getNotePageLayout().getGraffitiView();
            if (player.mPlayThread != null) {
                player.mPlayThread.interrupt();
                player.mPlayThread = null;
            }
            // The 50 ms sleep blocks whichever thread called this method. An interrupt during the
            // sleep is re-flagged on that thread, and the redraw still runs.
            graffitiView.drawing = true;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // The long progress is narrowed to an int and used as the index to redraw up to.
            graffitiView.redrawUpToIndex((int) progress);
        }
    }

    @Override
    public void onStart() {
        // Each branch only posts a task to the UI thread, so onStart can be called from a
        // background thread.
        switch (this.actionType) {
            case 2:
                DelayedAction2 task = new DelayedAction2(this, 5);
                this.player.runOnUiThread(task);
                break;
            default:
                PlaybackTask runnable = new PlaybackTask(this, 0);
                this.player.runOnUiThread(runnable);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch() {
        // not used
    }

    @Override
    public void onStop(String path) {
        switch (this.actionType) {
            case 2:
                boolean[] flag = new boolean[]{false};
                if (path != null && !path.startsWith("content://")) {
                    File file = new File(path);
                    if (file.exists()) {
                        try {
                            flag[0] = CacheUtil.publishVideoToGallery(this.player, file) != null;
                        } catch (Exception unused) {
                        }
                    }
                }
                if (!flag[0] && path != null) {
                    path.startsWith("content://");
                }
                // The UI task is posted whatever the outcome of publishing, and it carries the
                // original path, which may be null.
                this.player.runOnUiThread(new TaskRunnable(6, this, path));
                break;
            default:
                PlaybackTask task = new PlaybackTask(this, 1);
                this.player.runOnUiThread(task);
                break;
        }
    }

    @Override
    public void onStopTrackingTouch() {
        NoteVideoActivity activity = this.player;
        // When dragging ends, rendering restarts from the bar's current position with a fresh
        // thread that is stored in mPlayThread.
        if (activity.mPlayThread != null) {
            activity.mPlayThread.interrupt();
            activity.mPlayThread = null;
        }
        GraffitiView graffitiView = activity.mNoteViewPageLayout.getNotePageLayout().getGraffitiView();
        activity.mPlayThread = graffitiView.startPageRenderThread((int) activity.mPlayProgress.getCurrentProgress(), new DragCallback(this, 21));
    }

    @Override
    public void onProgress(int progress) {
        switch (this.actionType) {
            case 2:
                // Type 2 sets the bar directly on the calling thread, while other types post the
                // update to the UI thread.
                this.player.mPlayProgress.setCurrentProgress(progress);
                break;
            default: {
                final TaskRunner2 runnable = new TaskRunner2(progress, 3, this);
                this.player.runOnUiThread(runnable);
                break;
            }
        }
    }
}
