/*
 * Runs one of two updates on the player of a VideoPlaybackCallback: kind 0 only swaps the play
 * button's background, any other kind also stops playback.
 */
package app.ui;

import com.lordalix.hinotes.R;

public final class PlaybackTask implements Runnable {
    public final VideoPlaybackCallback owner;
    public final int kind;
    public PlaybackTask(VideoPlaybackCallback owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                VideoPlaybackCallback viewModel = owner;
                viewModel.player.mSapBtn.setBackgroundResource(R.drawable.bf_icon2x);
                break;
            }
            default: {
                VideoPlaybackCallback viewModel = owner;
                long progress = viewModel.player.mPlayProgress.getCurrentProgress();
                // Rewinds when progress passes mPointItemSize - 5: with 100 items, progress 96
                // redraws up to index 0 and resets to 0, while 95 keeps its place.
                if (progress > viewModel.player.mPointItemSize - 5L) {
                    viewModel.player.mNoteViewPageLayout.getNotePageLayout().getGraffitiView().redrawUpToIndex(0);
                    viewModel.player.mPlayProgress.setCurrentProgress(0L);
                }
                viewModel.player.mSapBtn.setBackgroundResource(R.drawable.bf_icon2x4sec);
                if (viewModel.player.mPlayThread != null) {
                    viewModel.player.mPlayThread.interrupt();
                    // Cleared after interrupting so a later null check treats playback as stopped.
                    viewModel.player.mPlayThread = null;
                }
                break;
            }
        }
    }
}
