/*
 * Plain holder with public view fields. The constructor does no lookups, so every field stays null
 * until the code that creates the holder assigns it.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of the page manager grid: thumbnail, page number, selection and add buttons, empty and
 * offline marks, background and current-page indicator. PageManageModel fills the views.
 */
public class PageItemHolder extends RecyclerView.ViewHolder {

    public ImageView thumbnail;
    public TouchFadeView addButton;
    public TextView pageNumber;
    public TouchFadeView checkBox;
    public View pageEmpty;
    public TextView offlineTag;
    public ImageView background;
    public View currentIndicator;

    public PageItemHolder(View itemView) {
        super(itemView);
    }
}
