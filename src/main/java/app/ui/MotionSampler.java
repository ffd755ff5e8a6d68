/*
 * Two parallel 20-entry arrays for sampled values and their timestamps, plus offset, count and
 * head fields.
 */
package app.ui;

public final class MotionSampler {

    private static final int HISTORY_SIZE = 20;

    public final float[] values = new float[HISTORY_SIZE];

    public final long[] timestamps = new long[HISTORY_SIZE];

    public float offset = 0;

    public int count = 0;

    public int head = 0;
}
