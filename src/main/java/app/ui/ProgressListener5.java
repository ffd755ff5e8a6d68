/*
 * One callback that carries the slider's current float value.
 */
package app.ui;

/**
 * Hears the value of a ProgressSlider, 0 to 100, while it is dragged or set.
 */
public interface ProgressListener5 {
    void onProgress(float progress);
}
