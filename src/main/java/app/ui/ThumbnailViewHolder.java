package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The constructor only passes the view to RecyclerView.ViewHolder. Every field stays null until it is assigned from
 * outside.
 */
public final class ThumbnailViewHolder extends RecyclerView.ViewHolder {
    public TouchFadeView actionView;
    public CardView cardView;
    public ImageView checkIcon;
    public TextView dateView;
    public ImageView iconView;
    public LinearLayout container;
    public TextView nameView;
    public TextView titleView;

    public ImageView previewView;
    public ImageView thumbnail;

    public ThumbnailViewHolder(View view) {
        super(view);
    }
}
