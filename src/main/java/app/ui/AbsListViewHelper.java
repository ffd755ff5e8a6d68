/*
 * Static pass-throughs that read and set whether an AbsListView keeps its selected child view
 * enabled, delegating directly to the list view.
 */
package app.ui;

import android.widget.AbsListView;

public abstract class AbsListViewHelper {

    public static boolean isChildSelectionEnabled(final AbsListView absListView) {
        return absListView.isSelectedChildViewEnabled();
    }

    public static void setChildSelectionEnabled(final AbsListView absListView, final boolean selectedChildViewEnabled) {
        absListView.setSelectedChildViewEnabled(selectedChildViewEnabled);
    }
}
