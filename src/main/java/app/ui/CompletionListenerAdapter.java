/*
 * Forwards the media player's completion event to the stored PlaybackProgressNotifier as an
 * end-of-playback call.
 */
package app.ui;

import android.media.MediaPlayer;

public final class CompletionListenerAdapter implements MediaPlayer.OnCompletionListener
{
    public final PlaybackProgressNotifier notifier;
    
    public CompletionListenerAdapter(final PlaybackProgressNotifier notifier) {
        this.notifier = notifier;
    }
    
    @Override
    public final void onCompletion(final MediaPlayer mediaPlayer) {
        // Called once playback reaches the end of the media.
        this.notifier.onPlayEnded();
    }
}
