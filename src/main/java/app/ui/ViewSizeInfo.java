/*
 * Holds a view's width, height, left and top margins, plus a layoutHelper reference.
 */
package app.ui;

public final class ViewSizeInfo {
    public int height;

    public androidx.recyclerview.widget.Oo layoutHelper;
    public int leftMargin;
    public int topMargin;
    public int width;
}
