/*
 * Callback reporting that the selected handwriting entry moved from oldPosition to newPosition.
 */
package app.ui;

public interface LocusChangeListener {
    /**
     * 笔迹选择变化时回调
     */
    void onLocusChange(int oldPosition, int newPosition);
}
