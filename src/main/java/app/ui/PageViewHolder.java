/*
 * A plain holder of three view references: the constructor only passes the row view up, and every
 * field stays null until the adapter assigns it.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of PageAdapter: page thumbnail, page name and the check mark (arrowImage). The adapter fills
 * the three views right after building the holder.
 */
public final class PageViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail;
    public ImageView arrowImage;
    public TextView nameText;

    public PageViewHolder(View itemView) {
        super(itemView);
    }
}
