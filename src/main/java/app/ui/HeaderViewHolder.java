/*
 * Holds a header row's container and title view; both fields start null and must be assigned by
 * whoever creates the holder.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class HeaderViewHolder extends RecyclerView.ViewHolder
{
    public LinearLayout   container;
    public TextView            titleView;
    public HeaderViewHolder( View rror ) {                                          super(rror); }
}
