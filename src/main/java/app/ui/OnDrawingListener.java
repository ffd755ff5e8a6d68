/*
 * Callback with a single no-argument method, onDrawing, that returns nothing.
 */
package app.ui;

public interface OnDrawingListener {
    void onDrawing();
}
