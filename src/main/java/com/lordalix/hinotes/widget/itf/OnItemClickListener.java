/*
 * Item click callback carrying the position, the item object and an extra tag.
 */
package com.lordalix.hinotes.widget.itf;

public interface OnItemClickListener {
    void onItemClick(int position, Object item, Object tag);
}
