/*
 * RecyclerView adapter that lists PageBeen items, using a landscape or portrait item layout for
 * each page. Each row shows the page name and a thumbnail that Glide loads from the page's
 * resource id. The row whose resource equals selectedRes gets the selected arrow icon and records
 * its name in selectedName. Tapping a thumbnail hands the page, position and holder to an
 * ItemClickListener with code 3.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.PageBeen;

import java.util.ArrayList;
import java.util.List;

public final class PageAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List<PageBeen> pages;
    /**
     * Resource id of the selected page, compared against each bound page's resource.
     */
    public int selectedRes;
    public String selectedName;
    /**
     * Background color set on every thumbnail; -1 is the int form of opaque white.
     */
    public int highlightColor = -1;
    public ItemClickListener4 selectionListener;

    public PageAdapter(Context context, ArrayList<PageBeen> pages) {
        this.context = context;
        this.pages = pages;
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for landscape and 0 otherwise, the same values onCreateViewHolder uses to pick
        // a layout.
        return pages.get(position).isLandscape() ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PageViewHolder pageHolder = (PageViewHolder) holder;
        PageBeen page = pages.get(position);
        if (selectedRes == page.getRes()) {
            pageHolder.arrowImage.setImageResource(R.drawable.page_yes);
            // selectedName changes only when the matching row is bound, so it reflects the last
            // bind of that row.
            selectedName = page.getName();
        } else {
            pageHolder.arrowImage.setImageResource(R.drawable.page_no);
        }
        TextView nameText = pageHolder.nameText;
        ImageView img = pageHolder.thumbnail;
        nameText.setText(page.getName());
        Glide.with(context).load(page.getRes()).into(img);
        img.setBackgroundColor(highlightColor);
        // A new listener is made on every bind, replacing the one left from the view's earlier
        // position.
        img.setOnClickListener(new ItemClickListener(this, page, position, pageHolder, 3));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // view type 1 is a landscape page
        if (viewType == 1) {
            itemView = LayoutInflater.from(context)
                    .inflate(R.layout.activity_page_horizontal, parent, false);
        } else {
            itemView = LayoutInflater.from(context)
                    .inflate(R.layout.activity_page_vertical, parent, false);
        }
        // Child views are looked up once here and kept in the holder, so binding needs no lookups.
        PageViewHolder holder = new PageViewHolder(itemView);
        holder.thumbnail = (ImageView) itemView.findViewById(R.id.img_template);
        holder.arrowImage = (ImageView) itemView.findViewById(R.id.iv_arrow);
        holder.nameText  = (TextView) itemView.findViewById(R.id.name_tv_item);
        return holder;
    }
}
