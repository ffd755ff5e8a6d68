/*
 * Runnable for the video playback screen, where kind picks the action: 0 switches the record
 * button to its playing background, and any other value returns the player to idle.
 */
package app.ui;

import com.lordalix.hinotes.R;

public final class PlaybackRunnable implements Runnable {
    public final int kind;
    public final DragCallback dispatcher;

    public PlaybackRunnable(DragCallback dispatcher, int kind) {
        this.kind = kind;
        this.dispatcher = dispatcher;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((VideoPlaybackCallback) this.dispatcher.target).player.mSapBtn.setBackgroundResource(R.drawable.bg_record_playing);
                return;
            default:
                DragCallback dispatcher = this.dispatcher;
                long currentProgress = ((VideoPlaybackCallback) dispatcher.target).player.mPlayProgress.getCurrentProgress();
                NoteVideoActivity video = ((VideoPlaybackCallback) dispatcher.target).player;
                // Near the end of playback the drawing is redrawn up to index 0 and progress
                // rewinds to 0, so the next play starts over; with mPointItemSize 100, this
                // happens once progress passes 95.
                if (currentProgress > video.mPointItemSize - 5L) {
                    video.mNoteViewPageLayout.getNotePageLayout().getGraffitiView().redrawUpToIndex(0);
                    ((VideoPlaybackCallback) dispatcher.target).player.mPlayProgress.setCurrentProgress(0L);
                }
                ((VideoPlaybackCallback) dispatcher.target).player.mSapBtn.setBackgroundResource(R.drawable.bg_record_idle);
                Thread thread = ((VideoPlaybackCallback) dispatcher.target).player.mPlayThread;
                // The play thread is interrupted and its field cleared so it is not interrupted
                // twice; a null thread is left alone.
                if (thread != null) {
                    thread.interrupt();
                    ((VideoPlaybackCallback) dispatcher.target).player.mPlayThread = null;
                    return;
                }
                return;
        }
    }
}
