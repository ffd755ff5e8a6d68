/*
 * A PagerAdapter whose pages are ready-built Views in one list, with titles in a parallel list;
 * each page View is also the key object the ViewPager tracks.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public final class TabPagerAdapter extends PagerAdapter {

    /**
     * Must be set before use, since getCount reads its size with no null check; titles needs one
     * entry per page index.
     */
    public ArrayList pages;

    public ArrayList titles;

    @Override
    public final void destroyItem(final ViewGroup viewGroup, final int n, final Object o) {
        viewGroup.removeView((View) o);
    }

    @Override
    public final int getCount() {
        return this.pages.size();
    }

    @Override
    public final CharSequence getPageTitle(final int n) {
        return (CharSequence) this.titles.get(n);
    }

    @Override
    public final Object instantiateItem(final ViewGroup viewGroup, final int n) {
        // Returns the View itself as the key, which is why isViewFromObject compares by identity.
        viewGroup.addView((View) this.pages.get(n));
        return this.pages.get(n);
    }

    @Override
    public final boolean isViewFromObject(final View view, final Object o) {
        return view == o;
    }
}
