/*
 * Holds one note screen's live-pen state; only the activity is fixed at construction, and the
 * other public fields are written by the code that handles the samples.
 */
package app.ui;

/**
 * State kept across the pen's live samples for one note screen: the screen they are drawn on, the
 * last pressed position (where a lift ends the stroke) and the per-second sample count for the
 * log.
 */
public final class BluetoothDrawHost {
    public final NoteEditActivity2 activity;
    public float lastX;
    public float lastY;
    public long lastSampleTime;
    public int sampleCount;

    public BluetoothDrawHost(NoteEditActivity2 activity) {
        this.activity = activity;
    }
}
