/*
 * Abstract callback that receives a CallbackResult through its single onResult method.
 */
package app.ui;

public abstract class ResultCallback2 {
    public abstract void onResult(CallbackResult result);
}
