/*
 * Declares a reset, a state-set getter and a state-change callback returning boolean.
 */
package app.ui;

public interface StateListener {
    void reset();

    int[] getState();

    boolean onStateChange(int[] stateSet);
}
