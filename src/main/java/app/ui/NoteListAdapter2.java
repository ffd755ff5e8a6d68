/*
 * RecyclerView adapter for a list of notes, where each item is a MainNoteBeen that wraps its
 * NoteInfo. onCreateViewHolder inflates the item layout and caches its views in a NoteViewHolder.
 * onBindViewHolder fills those views with the note, its cover images, its size in KB and its
 * selected state, and attaches key, focus and click listeners built for that item. keyboardView is
 * the context for both inflation and Glide loads, so it must be set before the first create or
 * bind, and items must be set before getItemCount is called.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.MainNoteBeen;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;

import java.util.List;

public final class NoteListAdapter2 extends RecyclerView.Adapter {
    /**
     * Holds MainNoteBeen entries, and each bind casts the entry at its position.
     */
    public List items;
    public KeyboardAwareView keyboardView;
    /**
     * Points to the note view of the item bound most recently.
     */
    public NoteItemView currentItemView;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        NoteViewHolder holder = (NoteViewHolder) viewholder;
        NoteInfo note = (NoteInfo) ((MainNoteBeen) this.items.get(position)).getNdInfo();
        MainNoteBeen item = (MainNoteBeen) this.items.get(position);
        NoteItemView noteItemView = holder.noteItemView;
        ImageView selectIcon = holder.selectIcon;
        ImageView coverImage = holder.coverImage;
        this.currentItemView = noteItemView;
        noteItemView.setNoteInfo(note);
        noteItemView = holder.noteItemView;
        // The key and focus listeners are rebuilt on each bind so that they refer to this holder's
        // current note.
        noteItemView.setOnKeyListener(new NoteDescKeyListener(this, holder, note));
        noteItemView.setOnFocusChangeListener(new NoteTitleFocusListener(this, holder, note));
        // The left image loads the note's absolute cover path and shows the default cover if that
        // load fails.
        RequestBuilder thumbRequest = Glide.with(this.keyboardView).load(note.takeAbsoluteCoverPath()).error(R.drawable.cover_default);
        thumbRequest.into(holder.thumbImage);
        StringBuilder sizeLabel;
        // A cover path counts as set when it is non-null, non-empty and not the text "null", and
        // then the right image shows the default cover on a transparent background. Otherwise the
        // right image uses the first page's small resource and background color, or the default
        // cover when the note has no pages.
        if (note.getCoverPath() != null && !note.getCoverPath().equals("") && !note.getCoverPath().equals("null")) {
            coverImage.setImageResource(R.drawable.cover_default);
            coverImage.setBackgroundColor(0);
        } else if (note.getNoteData().getPageInfos().size() > 0) {
            Glide.with(this.keyboardView)
                    .load(Integer.valueOf(EventPoster.getPage(note, 0).takePageSmallResources()))
                    .into(coverImage);
            coverImage.setBackgroundColor(note.getNoteData().getPageInfos().get(0).getPageBgColor());
        } else {
            coverImage.setImageResource(R.drawable.cover_default);
            coverImage.setBackgroundColor(0);
        }

        TextView sizeText = holder.sizeText;
        sizeLabel = new StringBuilder();
        // Integer division by 1000, so a size of 2500 shows as "2KB" and any size under 1000 shows
        // as "0KB".
        sizeLabel.append(((MainNoteBeen) this.items.get(position)).getSize() / 1000L);
        sizeLabel.append("KB");
        sizeText.setText(sizeLabel.toString());
        noteItemView.setText(note.getDesc());
        if (item.isSelect()) {
            selectIcon.setImageResource(R.drawable.icon_item_checked);
        } else {
            selectIcon.setImageResource(R.drawable.icon_item_unchecked);
        }

        // Each bind creates a new click handler that receives this item and holder.
        holder.itemView.setOnClickListener(new ClickHandler(item, holder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(this.keyboardView).inflate(R.layout.item_note_list_2, parent, false);
        NoteViewHolder holder = new NoteViewHolder(view);
        holder.noteItemView = ((NoteItemView) view.findViewById(R.id.note_item_view));
        holder.sizeText = ((TextView) view.findViewById(R.id.note_size_text));
        holder.thumbImage = ((ImageView) view.findViewById(R.id.cover_left_arrow));
        holder.selectIcon = ((ImageView) view.findViewById(R.id.note_select_icon));
        holder.coverImage = ((ImageView) view.findViewById(R.id.cover_next_arrow));
        return holder;
    }
}
