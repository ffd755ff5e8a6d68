/*
 * Callbacks for attach, detach, resume, start and destroy events; notifyAttached just forwards to
 * onAttached.
 */
package app.ui;

public interface ViewLifecycleCallback {
    void onAttached(Transition2 transition);

    default void notifyAttached(Transition2 transition) {
        onAttached(transition);
    }

    void onDetached(Transition2 transition);

    void onResumed(Transition2 transition);

    void onStart();

    void onDestroy();
}
