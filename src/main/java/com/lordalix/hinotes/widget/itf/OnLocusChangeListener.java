/*
 * Callback carrying a previous index and a next index on a locus change.
 */
package com.lordalix.hinotes.widget.itf;

public interface OnLocusChangeListener {
    void onLocusChange(int preIndex, int nextIndex);
}
