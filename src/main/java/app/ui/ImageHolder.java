/*
 * RecyclerView view holder exposing a check icon and a main icon; the constructor leaves both
 * fields null.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class ImageHolder extends RecyclerView.ViewHolder {
    public ImageView checkView;
    public ImageView iconView;

    public ImageHolder(View view) {
        super(view);
    }
}
