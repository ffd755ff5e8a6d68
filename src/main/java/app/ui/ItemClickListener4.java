/*
 * Callback for a list item click, given the position, the item and extra data.
 */
package app.ui;

/**
 * 列表点击
 */
public interface ItemClickListener4 {
    void onItemClick(int position, Object item, Object extra);
}
