package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder for items in colors list.
 */
// ViewHolder for items in colors list.
public final class ItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * The three view fields stay null until assigned outside this constructor.
     */
    public ItemViewHolder(View view) {
        super(view);
    }

    public ColorCircleView3 primaryView;

    public TouchFadeView startAction;

    public TouchFadeView endAction;
}
