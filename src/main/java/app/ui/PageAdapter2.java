/*
 * Inflates one banner page layout per item and binds its img1 image from the drawable id at that
 * position. The click listener is rebuilt on every bind, so it carries the current position and
 * id.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordalix.hinotes.R;

import java.util.List;

/**
 * Pages of the store banner: one picture per drawable id in items. A tap on a picture is passed,
 * with its position and id, to listener (ItemClickListener kind 1). context and items must be
 * set before the adapter is attached.
 */
public final class PageAdapter2 extends RecyclerView.Adapter {
    public Context context;
    public List<Integer> items;
    public StoreBannerClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the adapter's context field rather than the parent's, so context must be
        // set before the first page is created.
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner_page, parent, false);
        ImageViewHolder holder = new ImageViewHolder(view);
        holder.imageView = (ImageView) view.findViewById(R.id.img1);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ImageViewHolder holder = (ImageViewHolder) viewHolder;
        Integer resId = items.get(position);
        holder.imageView.setImageResource(resId);
        // A rebound holder replaces its old listener, so a recycled view never reports the page it
        // showed before.
        holder.imageView.setOnClickListener(new ItemClickListener(this, position, resId, holder, 1));
    }

    @Override
    public int getItemCount() {
        // A null list reports no pages instead of failing.
        return items == null ? 0 : items.size();
    }
}
