/*
 * Turns a 0 to 100 value into the thumb's x position from the bar's width, padding and button
 * width, read through ProgressSeekBar's static accessors, then stores it, redraws the bar and
 * reports the value.
 */
package app.ui;

/**
 * Posted by ProgressSeekBar.setProgress: once the bar is laid out, moves the thumb to the given
 * percentage of the track and tells the listener.
 */
public final class ProgressUpdateRunnable implements Runnable {
    public final ProgressSeekBar view;
    public final float progress;
    public final int kind;

    public ProgressUpdateRunnable(ProgressSeekBar view, float progress, int kind) {
        this.view = view;
        this.progress = progress;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ProgressSeekBar bar = this.view;
        float buttonWidth = ProgressSeekBar.buttonWidthOf(bar);
        float padding = ProgressSeekBar.paddingOf(bar);
        // The track runs from padding + buttonWidth/2 to width - buttonWidth/2 - padding, so 50
        // puts the thumb centre half way along it. The mix limit is not applied here.
        float start = padding + buttonWidth / 2;
        float span = bar.getWidth() - buttonWidth / 2 - padding - start;
        // Example: width 500, padding 10 and button width 40 give start 30 and span 440, so
        // progress 25 sets x to 140.
        ProgressSeekBar.setProgressXOf(bar, (progress / 100) * span + start);
        bar.invalidate();
        // A bar with no listener is only redrawn.
        ProgressListener3 listener = ProgressSeekBar.listenerOf(bar);
        if (listener != null) {
            listener.onProgressChanged(progress);
        }
    }
}
