/*
 * Single-method callback; implementers restyle the page from the given resource id.
 */
package app.ui;

/**
 * Told by CoverSelectView which cover resource was picked.
 */
public interface CoverSelectListener {
    void applyPageStyle(int res);
}
