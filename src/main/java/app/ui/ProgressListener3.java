/*
 * One callback that carries the bar's new float value.
 */
package app.ui;

/**
 * Hears the value of a ProgressSeekBar while it is dragged or set.
 */
public interface ProgressListener3 {
    void onProgressChanged(float progress);
}
