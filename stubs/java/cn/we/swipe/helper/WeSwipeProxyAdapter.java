// Stand-in for the WeSwipe library's WeSwipeProxyAdapter (cn.we.swipe.helper, not served by any
// registry here): a RecyclerView adapter that closes the open swiped item before it rebinds.
package cn.we.swipe.helper;

import androidx.recyclerview.widget.RecyclerView;

/** Base adapter for lists attached with {@link WeSwipe#attach}. */
public abstract class WeSwipeProxyAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private WeSwipe weSwipe;

    public void setWeSwipe(WeSwipe weSwipe) {
        this.weSwipe = weSwipe;
    }

    /** Closes any slid-open item, then rebinds everything. */
    public void proxyNotifyDataSetChanged() {
        if (weSwipe != null) {
            weSwipe.recoverAll();
        }
        notifyDataSetChanged();
    }
}
