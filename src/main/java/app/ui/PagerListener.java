/*
 * Page-change listener that keeps a reference to the ViewPager it was created for.
 */
package app.ui;

import androidx.viewpager.widget.ViewPager;

public final class PagerListener implements OnPageChangeListener {
    public final ViewPager pager;

    public PagerListener(ViewPager pager) {
        this.pager = pager;
    }
}
