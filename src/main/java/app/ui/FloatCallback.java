/*
 * Callback that receives a single float radius from its caller.
 */
package app.ui;

public interface FloatCallback {
    void setRadius(float radius);
}
