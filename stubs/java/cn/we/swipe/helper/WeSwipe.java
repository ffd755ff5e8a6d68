// Stand-in for the WeSwipe library's WeSwipe (cn.we.swipe.helper, not served by any registry
// here): attaches swipe-to-reveal handling to a RecyclerView.
package cn.we.swipe.helper;

import androidx.recyclerview.widget.RecyclerView;

/** Handle returned by {@link #attach}; adapters use it to close open items before a rebind. */
public class WeSwipe {
    private final WeSwipeHelper helper;

    private WeSwipe(WeSwipeHelper helper) {
        this.helper = helper;
    }

    /** Lets the items of recyclerView whose holders are SwipeLayoutTypeCallBacks slide open. */
    public static WeSwipe attach(RecyclerView recyclerView) {
        if (recyclerView == null) {
            throw new NullPointerException("WeSwipe : RecyclerView cannot be null !");
        }
        WeSwipeHelper helper = new WeSwipeHelper();
        helper.attachToRecyclerView(recyclerView);
        return new WeSwipe(helper);
    }

    /** Closes the open item at once (no animation). */
    public void recoverAll() {
        helper.recoverPre(false);
    }
}
