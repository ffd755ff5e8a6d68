/*
 * Holds view references for one list cell. The constructor only hands the cell root to
 * RecyclerView.ViewHolder, and the public fields are assigned outside it.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one note or folder cell in the note lists. NoteListAdapter fills the card views
 * (cover, title, time, page preview, check mark), NoteListAdapter2 the search cells (editable
 * title, size, thumbnail, select mark, cover); the fields a layout lacks stay null.
 */
public class NoteViewHolder extends RecyclerView.ViewHolder {
    public ImageView coverImage;
    public TextView descView;
    public TextView timeView;
    public ImageView pageImage;
    public CardView cardView;
    public ImageView checkIcon;
    /**
     * This is the editable title cell that NoteItemViewTask reverts, unfocuses and uses to close
     * the keyboard.
     */
    public NoteItemView noteItemView;
    public TextView sizeText;
    public ImageView thumbImage;
    public ImageView selectIcon;

    public NoteViewHolder(View itemView) {
        super(itemView);
    }
}
