/*
 * Registered on the player, it reaches the timer through notifier.presenter.player and leaves the
 * rest of the end handling to onPlayEnded.
 */
package app.ui;

import android.media.MediaPlayer;

/**
 * Called when the record player reaches the end: the progress timer stops and the notifier
 * reports the end (which resets the saved play time). A detached notifier ignores it.
 */
public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final PlaybackProgressNotifier notifier;

    public PlaybackCompletionListener(PlaybackProgressNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        PlaybackProgressNotifier notifier = this.notifier;
        if (notifier.detached) {
            return;
        }
        AudioPlayer player = notifier.presenter.player;
        if (player != null && player.progressTimer != null) {
            player.progressTimer.cancel();
            // Set to null so that later code finds no running timer left to cancel.
            player.progressTimer = null;
        }
        notifier.onPlayEnded();
    }
}
