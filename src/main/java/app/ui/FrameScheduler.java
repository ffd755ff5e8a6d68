/*
 * Holds one scheduler's frame state: the owning callback, a callback list, a dispatcher and a
 * frame task built with this instance, a dirty flag, and a scale that starts at 1.0.
 * threadScheduler lets each thread keep its own instance.
 */
package app.ui;

import java.util.ArrayList;

public final class FrameScheduler {
    public static final ThreadLocal threadScheduler = new ThreadLocal<>();
    public ActionCallback provider;

    public final ActionCallback owner;

    public final InfoMap clock = new InfoMap(0);

    public final ArrayList callbacks = new ArrayList<>();

    public final MultiRoleDispatcher dispatcher = new MultiRoleDispatcher(this, 16);

    public final ViewUpdateTask frameTask = new ViewUpdateTask(this, 1);

    public boolean dirty = false;

    public float scale = 1.0f;

    public FrameScheduler(ActionCallback animationFrameCallback) {
        this.owner = animationFrameCallback;
    }
}
