/*
 * Holds one static CopyOnWriteArrayList shared by the whole process.
 */
package app.ui;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerRegistry extends PlaybackState {
    public static final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
}
