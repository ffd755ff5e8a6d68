/*
 * Callback contract for paged views: scroll progress as a position and offset, the newly selected
 * page, and scroll-state changes.
 */
package app.ui;

public interface PageChangeListener {
    void onPageScrolled(int i, float f);

    void onPageSelected(int i);

    void onPageStateChanged(int i);
}
