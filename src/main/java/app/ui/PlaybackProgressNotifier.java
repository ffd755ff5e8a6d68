/*
 * Receives playback callbacks for a NoteEditPresenter and forwards them to its NotePageView. When
 * the record layout is shown, it also stores the play position in the note data so playback can
 * resume there. A replaced listener is switched off through detach rather than unregistered.
 */
package app.ui;

import android.media.MediaPlayer;

public final class PlaybackProgressNotifier {
    public final NoteEditPresenter presenter;
    /** Set when a newer listener replaces this one; a detached listener ignores every event. */
    public boolean detached;

    public PlaybackProgressNotifier(NoteEditPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Does nothing when the presenter has no view.
     */
    public void onPlayEnded() {
        if (detached) {
            return;
        }
        NoteEditPresenter presenter = this.presenter;
        if (presenter.view == null) {
            return;
        }
        ((NotePageView) presenter.view).onPlayCompletion();
        AudioPlayer player = presenter.player;
        int currentPosition = player.getPosition();
        MediaPlayer mediaPlayer = player.player;
        // Allows 100 ms slack from MediaPlayer.getDuration. With a duration of 5000, a position of
        // 4950 (at least 4900) counts as finished and the stored time resets to 0, while 3000 is
        // stored as is. A null player gives -100, so the stored time resets to 0.
        int duration = (mediaPlayer == null ? 0 : mediaPlayer.getDuration()) - 100;
        if (currentPosition >= duration) {
            if (((NotePageView) presenter.view).isShowRecordLayout()) {
                presenter.noteInfo.getNoteData().setCurrentPlayTime(0L);
            }
        } else if (((NotePageView) presenter.view).isShowRecordLayout()) {
            presenter.noteInfo.getNoteData().setCurrentPlayTime(presenter.player.getPosition());
        }
    }

    /**
     * Stores the progress value itself as the current play time, not a position re-read from the
     * player.
     */
    public void onProgressUpdate(int progress) {
        if (detached) {
            return;
        }
        NoteEditPresenter presenter = this.presenter;
        if (presenter.view != null) {
            ((NotePageView) presenter.view).onPlayProgress(progress);
            if (((NotePageView) presenter.view).isShowRecordLayout()) {
                presenter.noteInfo.getNoteData().setCurrentPlayTime(progress);
            }
        }
    }

    /**
     * One-way: nothing clears the flag, so a detached instance stays silent.
     */
    public void detach() {
        this.detached = true;
    }
}
