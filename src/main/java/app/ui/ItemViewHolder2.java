/*
 * RecyclerView view holder with fields for an item's action image, icon, title and a
 * TouchFadeView, all left null by the constructor.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder2 extends RecyclerView.ViewHolder {

    public ImageView actionView;
    public ImageView iconView;
    public TextView titleView;
    public TouchFadeView itemModel;

    public ItemViewHolder2(View view) {
        super(view);
    }
}
