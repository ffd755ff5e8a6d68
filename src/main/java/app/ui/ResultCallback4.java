/*
 * Callback that is handed a single untyped result.
 */
package app.ui;

public interface ResultCallback4 {

    void onCallBack(Object result);
}
