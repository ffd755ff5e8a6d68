/*
 * Mutable holder for a root and a parent view group, a depth, a position, and expanded and dirty
 * flags.
 */
package app.ui;

import android.view.ViewGroup;

public final class LayoutState2 {
    public ViewGroup rootView;
    public ViewGroup parentView;
    public int depth;
    public int position;
    public boolean isExpanded;
    public boolean dirty;
}
