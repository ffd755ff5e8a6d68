/*
 * Declares registering and unregistering a Consumer2 listener for trim-memory events.
 */
package app.ui;

public interface TrimMemoryListenerRegistry {
    void addOnTrimMemoryListener(Consumer2 listener);

    void removeOnTrimMemoryListener(Consumer2 listener);
}
