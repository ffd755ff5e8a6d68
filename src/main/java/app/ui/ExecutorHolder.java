/*
 * A contract for objects that hand out a KeyboardUtil instance and can be shut down.
 */
package app.ui;

public interface ExecutorHolder {

    KeyboardUtil getExecutor();

    void shutdown();
}
