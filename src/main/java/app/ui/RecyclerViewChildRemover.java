/*
 * Removes a child view from a wrapped RecyclerView by position, first telling the RecyclerView the
 * child is detached and stopping its running animation.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewChildRemover
        implements Marker9, ChangeListener
{
    public final RecyclerView recyclerView;

    public RecyclerViewChildRemover(RecyclerView recyclerview)
    {
        recyclerView = recyclerview;
    }

    public void removeChildAt(int i)
    {
        RecyclerView recyclerview1 = recyclerView;
        View view = recyclerview1.getChildAt(i);
        // An index with no child skips the detach step, but removeViewAt still runs.
        if (view != null)
        {
            recyclerview1.dispatchChildDetached(view);
            view.clearAnimation();
        }
        RecyclerView recyclerview = recyclerView;
        recyclerview.removeViewAt(i);
    }
}
