/*
 * Implementers receive onStart, then percent updates through onProgress, then onStop with the
 * result path.
 */
package app.ui;

/**
 * Progress of a long page job (video export, page redraw): started, progress in percent, stopped with
 * the output path (null when nothing was written).
 */
public interface ProgressListener {
    void onStart();

    void onProgress(int progress);

    void onStop(String path);
}
