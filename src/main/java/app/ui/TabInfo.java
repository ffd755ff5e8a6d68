/*
 * Mutable holder for a tab's title, views, parent TabLayout and position.
 */
package app.ui;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

public final class TabInfo {
    public CharSequence title;
    public ContentMeasuredView holder;
    public View customView;
    public TabLayout parent;
    public int position;
}
