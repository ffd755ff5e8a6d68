/*
 * Searches a LayoutHelper's children for views whose own minimum position, set against the
 * helper's maximum bounds, satisfies bit flags in one reused BoundsChecker. findMatchingView walks
 * indices toward an exclusive end and returns at once the first child meeting the preferred flags,
 * or else the last child meeting the fallback flags; isFullyVisible tests one view against a fixed
 * flag set. Every call overwrites the shared checker, so calls must not overlap.
 */
package app.ui;

import android.view.View;

public final class ViewRangeFinder {
    public final LayoutHelper helper;
    public final BoundsChecker bounds;

    public ViewRangeFinder(LayoutHelper layoutHelper) {
        this.helper = layoutHelper;
        BoundsChecker boundsChecker = new BoundsChecker();
        // flags starts at 0, and every use sets it again before calling matches().
        boundsChecker.flags = 0;
        this.bounds = boundsChecker;
    }

    /**
     * A flag argument of 0 skips that test; when both are 0 the result is always null.
     */
    public final View findMatchingView(int i, int i2, int i3, int i4) {
        LayoutHelper layoutHelper = this.helper;
        int maxX = layoutHelper.getMaxX();
        int maxY = layoutHelper.getMaxY();
        // The step follows direction, and the end index is never checked: i = 5, i2 = 2 checks
        // children 5, 4 and 3, and equal start and end return null.
        int i5 = i2 > i ? 1 : -1;
        View view = null;
        while (i != i2) {
            View childAt = layoutHelper.getChildAt(i);
            int viewMinX = layoutHelper.getViewMinX(childAt);
            int viewMinY = layoutHelper.getViewMinY(childAt);
            BoundsChecker boundsChecker = this.bounds;
            boundsChecker.maxX = maxX;
            boundsChecker.maxY = maxY;
            boundsChecker.minX = viewMinX;
            boundsChecker.minY = viewMinY;
            if (i3 != 0) {
                boundsChecker.flags = i3;
                if (boundsChecker.matches()) {
                    return childAt;
                }
            }
            if (i4 != 0) {
                boundsChecker.flags = i4;
                if (boundsChecker.matches()) {
                    view = childAt;
                }
            }
            i += i5;
        }
        return view;
    }

    public final boolean isFullyVisible(View view) {
        LayoutHelper layoutHelper = this.helper;
        int maxX = layoutHelper.getMaxX();
        int maxY = layoutHelper.getMaxY();
        int viewMinX = layoutHelper.getViewMinX(view);
        int viewMinY = layoutHelper.getViewMinY(view);
        BoundsChecker boundsChecker = this.bounds;
        boundsChecker.maxX = maxX;
        boundsChecker.maxY = maxY;
        boundsChecker.minX = viewMinX;
        boundsChecker.minY = viewMinY;
        // One fixed flag set is used for every view, replacing whatever findMatchingView left in
        // the checker.
        boundsChecker.flags = 24579;
        return boundsChecker.matches();
    }
}
