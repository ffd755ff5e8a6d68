package app.ui;

/**
 * Result is reported as a boolean; its meaning is left to implementers.
 */
public interface Cancelable2 {
    /*
     * Cancel task.
     */
    boolean cancel();
}
