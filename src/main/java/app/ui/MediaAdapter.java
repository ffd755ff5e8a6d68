/*
 * RecyclerView adapter that shows a grid of LocalMedia items held in medias. onCreateViewHolder
 * inflates the grid item layout and stores its image view and overlay view in the holder.
 * onBindViewHolder then either shows the import icon or loads the item's path through GlideLoader,
 * and attaches a click listener to each of the two views.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.util.GlideLoader;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

public final class MediaAdapter extends RecyclerView.Adapter {
    public ActionListener2 itemListener;
    public ArrayList medias;
    public ActionListener2 previewListener;
    public Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent but with attachToRoot false takes layout params from the
        // RecyclerView and leaves attaching the view to it.
        MediaViewHolder viewHolder = new MediaViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_grid_media, viewGroup, false));
        viewHolder.image = viewHolder.itemView.findViewById(R.id.iv_media);
        viewHolder.fadeView = viewHolder.itemView.findViewById(R.id.effect_view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // medias must be assigned before the adapter is used, since a null list makes this call
        // throw.
        return this.medias.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
        LocalMedia localMedia = (LocalMedia) this.medias.get(i);
        // A null path marks a placeholder item, which shows the import icon and hides the overlay.
        if (localMedia.getPath() == null) {
            mediaViewHolder.image.setImageResource(R.drawable.iv_import_note_photo);
            mediaViewHolder.fadeView.setVisibility(View.GONE);
        } else {
            new GlideLoader().loadImage(mediaViewHolder.image, localMedia.getPath());
            mediaViewHolder.fadeView.setVisibility(View.VISIBLE);
        }
        // The image and the overlay each get their own MediaClickListener, built through two
        // constructors that differ only in argument order, position then item versus item then
        // position.
        mediaViewHolder.image.setOnClickListener(new MediaClickListener(this, i, localMedia, mediaViewHolder));
        // Both listeners capture i at bind time, so they keep the position the holder had when it
        // was last bound.
        mediaViewHolder.fadeView.setOnClickListener(new MediaClickListener(this, localMedia, i, mediaViewHolder));
    }
}
