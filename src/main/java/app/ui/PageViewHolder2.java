/*
 * Holds the views of one note-record row and tells WeSwipeHelper how that row swipes. The card
 * view is both the layer that slides and the view reported as on screen. The swipe distance comes
 * from the cover layout's current width.
 */
package app.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cn.we.swipe.helper.WeSwipeHelper;

public final class PageViewHolder2 extends RecyclerView.ViewHolder implements WeSwipeHelper.SwipeLayoutTypeCallBack {

    public final NoteRecordAdapter adapter;

    public final FrameLayout coverLayout;

    public final TextView titleText;

    public final CardView cardView;

    public final TextView subtitleText;

    public final TouchFadeView thumbnailsView;

    public PageViewHolder2(NoteRecordAdapter recordAapter, View root) {
        super(root);
        this.adapter = recordAapter;
        // Each lookup is cast to its widget type, so the row layout must contain these ids with
        // matching types, or construction throws ClassCastException.
        cardView = (CardView) root.findViewById(R.id.card_view);
        coverLayout = (FrameLayout) root.findViewById(R.id.item_cover);
        titleText = (TextView) root.findViewById(R.id.item_title);
        subtitleText = (TextView) root.findViewById(R.id.text_subtitle);
        thumbnailsView = (TouchFadeView) root.findViewById(R.id.item_thumbnails);
    }

    /** A swipe slides the card aside by the width of the delete cover behind it. */
    @Override
    public float getSwipeWidth() {
        // The width is 0 until the cover has been laid out, which leaves no swipe distance.
        return coverLayout.getWidth();
    }

    @Override
    public View needSwipeLayout() {
        return cardView;
    }

    @Override
    public View onScreenView() {
        return cardView;
    }
}
