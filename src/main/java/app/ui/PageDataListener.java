/*
 * Single-method callback with no arguments; listeners read the pages themselves.
 */
package app.ui;

/**
 * Told by the page grid of the page manager when its pages changed (order, selection or content),
 * before the grid redraws.
 */
public interface PageDataListener {

    void onDataChanged();
}
