/*
 * Holds an item list, a fixed limit of 5 and two timestamps starting at 0.
 */
package app.ui;

import java.util.ArrayList;

public final class ShareBatch {
    public final ArrayList items = new ArrayList();
    public final int limit = 5;
    public long startTime = 0L;
    public long lastTime = 0L;
}
