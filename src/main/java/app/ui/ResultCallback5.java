/*
 * Callback interface that hands a single result of any type to its receiver.
 */
package app.ui;

public interface ResultCallback5 {
    void onActivityResult(Object o);
}
