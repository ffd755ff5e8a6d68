/*
 * Holds the two views so the adapter and MediaClickListener reach them without lookups; the
 * constructor only hands the cell view to RecyclerView.ViewHolder.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Cell of the feedback screen's media grid: the picture and the overlay over it that removes the
 * picture. MediaAdapter assigns both after inflating the cell.
 */
public final class MediaViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public TouchFadeView fadeView;

    public MediaViewHolder(View itemView) {
        super(itemView);
    }
}
