/*
 * Builds one shared instance on first use with double-checked locking, wrapping ActionCallback's
 * target with type 0. The constructor exposes that target as activities when it is a List and
 * leaves activities null otherwise.
 */
package app.ui;

import java.util.List;

/**
 * The dispatcher name under which the app reaches {@link ActionCallback}: per-type callbacks
 * (the type picks the branch, as in ActionCallback) and the shared list of open activities.
 * The instance from {@link #getInstance()} works on the same list as ActionCallback.getInstance(),
 * so activities registered through either name are seen by both.
 */
public class MultiRoleDispatcher extends ActionCallback {

    private static MultiRoleDispatcher registry;

    /** The open activities in creation order; BaseActivity adds itself in onCreate and removes itself in onDestroy. */
    public final List<BaseActivity> activities;

    @SuppressWarnings("unchecked")
    public MultiRoleDispatcher(Object target, int type) {
        super(target, type);
        this.activities = target instanceof List ? (List<BaseActivity>) target : null;
    }

    public static MultiRoleDispatcher getInstance() {
        if (registry == null) {
            synchronized (MultiRoleDispatcher.class) {
                if (registry == null) {
                    // ActionCallback's target is read once, when the instance is first built; a
                    // later reassignment of that field is not seen through this instance.
                    registry = new MultiRoleDispatcher(ActionCallback.getInstance().target, 0);
                }
            }
        }
        return registry;
    }
}
