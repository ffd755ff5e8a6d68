/*
 * Created for each copy, together with the target bitmap and the HandlerThread the copy reports
 * on.
 */
package app.ui;

import android.graphics.Bitmap;
import android.os.HandlerThread;
import android.view.PixelCopy;

/**
 * Ends the pixel copy that NoteViewState.scalePicture starts: on success the copied bitmap becomes
 * the state's scale snapshot (drawn scaled during a pinch); either way the copy thread quits.
 */
public final class PixelCopyListener implements PixelCopy.OnPixelCopyFinishedListener {
    public final NoteViewState state;
    public final Bitmap bitmap;
    public final HandlerThread thread;

    public PixelCopyListener(NoteViewState state, Bitmap bitmap, HandlerThread thread) {
        this.state = state;
        this.bitmap = bitmap;
        this.thread = thread;
    }

    @Override
    public void onPixelCopyFinished(int copyResult) {
        if (copyResult == PixelCopy.SUCCESS) {
            // The write happens on the copy thread, so it is made while holding the state's lock.
            synchronized (this.state) {
                this.state.scaleSnapshot = this.bitmap;
            }
        }
        // The thread quits on failure as well, so it always ends after a copy; quitSafely still
        // handles messages that are already due.
        this.thread.quitSafely();
    }
}
