/*
 * Forwards adapter data notifications to the held ViewPager: both a change and an invalidation
 * make it call dataSetChanged.
 */
package app.ui;

import android.database.DataSetObserver;

import androidx.viewpager.widget.ViewPager;

public final class PagerObserver extends DataSetObserver {
    public final ViewPager pager;

    public PagerObserver(ViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onChanged() {
        pager.dataSetChanged();
    }

    @Override
    public void onInvalidated() {
        pager.dataSetChanged();
    }
}
