/*
 * Mutable cursor for a recycler layout pass. nextView hands out the view at currentPosition. When
 * a scrap list is set, it serves only non-removed scrapped views and then moves the cursor to the
 * nearest remaining scrap item through assignPositionFromChild. Otherwise it asks the recycler and
 * steps by itemDirection.
 */
package app.ui;

import android.view.View;

import java.util.List;

public final class LayoutState {
    public boolean infinite;
    public boolean isPreLayout;
    public List scrapList;
    public int extraSpace;
    public int availableSpace;
    public int currentPosition;
    public int itemDirection;
    public int layoutDirection;
    public int pageSize;
    public int scrollingOffset;
    public int lastScrollDelta;
    public int scrollDirection;

    public final void assignPositionFromChild(View view) {
        int distance;
        int minDistance = Integer.MAX_VALUE;
        int size = this.scrapList.size();
        View closest = null;
        for (int i = 0; i < size; i++) {
            View itemView = ((androidx.recyclerview.widget.Oo) this.scrapList.get(i)).itemView;
            GridLayoutParams layoutParams = (GridLayoutParams) itemView.getLayoutParams();
            // distance is how far ahead the item lies in the travel direction: with
            // currentPosition 5 and itemDirection -1, position 3 gives 2, while position 7 gives
            // -2 and is skipped as lying behind.
            if (itemView != view && !layoutParams.holder.isRemoved() && (distance = (layoutParams.holder.getLayoutPosition() - this.currentPosition) * this.itemDirection) >= 0 && distance < minDistance) {
                closest = itemView;
                // An exact match cannot be beaten, so the scan stops early.
                if (distance == 0) {
                    break;
                }
                minDistance = distance;
            }
        }
        if (closest == null) {
            // -1 marks that no scrap item lies ahead.
            this.currentPosition = -1;
        } else {
            this.currentPosition = ((GridLayoutParams) closest.getLayoutParams()).holder.getLayoutPosition();
        }
    }

    public final View nextView(androidx.recyclerview.widget.u3007u3007 recycler) {
        List list = this.scrapList;
        // While a scrap list is set the recycler is never consulted, and a position with no
        // matching scrap view returns null.
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                View itemView = ((androidx.recyclerview.widget.Oo) this.scrapList.get(i)).itemView;
                GridLayoutParams layoutParams = (GridLayoutParams) itemView.getLayoutParams();
                if (!layoutParams.holder.isRemoved() && this.currentPosition == layoutParams.holder.getLayoutPosition()) {
                    assignPositionFromChild(itemView);
                    return itemView;
                }
            }
            return null;
        }
        View view = recycler.〇o0〇o0(this.currentPosition);
        // Only the recycler path advances by a single step; the scrap path jumps to the nearest
        // scrap item instead.
        this.currentPosition += this.itemDirection;
        return view;
    }
}
