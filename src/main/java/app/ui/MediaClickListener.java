/*
 * One listener type serves both click roles of a grid cell. The order of the constructor's
 * arguments sets remove, and onClick branches on it. Removal works on adapter.medias directly: it
 * drops the media by equality, scans for an item with a null path, appends an empty LocalMedia if
 * none is found, then redraws the whole list. It then calls previewListener with the position and
 * media captured when the listener was built.
 */
package app.ui;

import android.view.View;

import com.luck.picture.lib.entity.LocalMedia;

/**
 * Clicks in the feedback screen's media grid. Built with (position, media) it is the picture
 * click, passed to the adapter's itemListener (the "add" slot opens the picker). Built with
 * (media, position) it is the overlay click, which removes the picture, keeps one "add" slot
 * (a media without a path) at the end, and tells previewListener so the count is updated.
 */
public final class MediaClickListener implements View.OnClickListener {

    public final MediaAdapter adapter;
    public final int position;
    public final LocalMedia media;
    public final MediaViewHolder holder;
    public final boolean remove;

    public MediaClickListener(MediaAdapter adapter, int position, LocalMedia media, MediaViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.media = media;
        this.holder = holder;
        this.remove = false;
    }

    /**
     * Swapping the int and LocalMedia arguments selects this constructor, so the argument order
     * alone decides whether a click removes.
     */
    public MediaClickListener(MediaAdapter adapter, LocalMedia media, int position, MediaViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.media = media;
        this.holder = holder;
        this.remove = true;
    }

    @Override
    public void onClick(View view) {
        if (!remove) {
            if (adapter.itemListener != null) {
                adapter.itemListener.onItemClick(position, media, holder);
            }
            return;
        }
        adapter.medias.remove(media);
        boolean hasAddSlot = false;
        // The scan stops at the first item without a path, so a list that already has its add slot
        // never gains a second one.
        for (Object item : adapter.medias) {
            if (((LocalMedia) item).getPath() == null) {
                hasAddSlot = true;
                break;
            }
        }
        if (!hasAddSlot) {
            adapter.medias.add(new LocalMedia());
        }
        adapter.notifyDataSetChanged();
        // previewListener gets the position from bind time, which may no longer match the item's
        // place after the removal above.
        if (adapter.previewListener != null) {
            adapter.previewListener.onItemClick(position, media, holder);
        }
    }
}
