/*
 * Listener for page-scroll state changes, scroll progress with offsets, and page selection.
 */
package app.ui;

public interface OnPageChangeListener {
    void onPageScrollStateChanged(int state);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
