/*
 * Binds a list of NoteInfo records into selectable cards for a note picker and search list, and
 * colors the first match of the search key inside each description. The host sets the key with
 * setKey and the marked row with setSelectPosition. onBindViewHolder reads both values, so cards
 * only change after the host triggers a rebind. Taps on the cover image go to the
 * OnItemClickListener with the position, record and holder. A note with an absolute cover path
 * shows that image; a note with no cover path shows a thumbnail of its first page instead.
 */
package com.lordalix.hinotes.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lordalix.hinotes.R;
import app.ui.BaseActivity;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.util.DateUtil;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.widget.itf.OnItemClickListener;

import java.util.Date;
import java.util.List;

public class NoteSelectAndSearchAdapter extends RecyclerView.Adapter<NoteSelectAndSearchAdapter.ViewHolder>{

    /**
     * Held by reference. setData replaces it without notifying the RecyclerView, so the caller
     * must call a notify method afterwards.
     */
    List<NoteInfo> data;
    BaseActivity baseActivity;
    OnItemClickListener onItemClickListener;
    /**
     * Starts at -1, which matches no row because positions start at 0, so no card shows the
     * selected icon.
     */
    int selectPosition = -1;
    /**
     * Must be set before the first bind, because onBindViewHolder calls indexOf with it on every
     * description.
     */
    String key;

    public NoteSelectAndSearchAdapter(BaseActivity baseActivity, List<NoteInfo> data) {
        this.baseActivity = baseActivity;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(baseActivity).inflate(R.layout.item_note_select_and_search, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        final NoteInfo noteInfo = data.get(position);
        // The newline in the pattern puts the date on one line and the time of day below it.
        String timeFormat = DateUtil.format("yyyy/MM/dd\nHH:mm", new Date(noteInfo.getCreateTime()));
        viewHolder.timeText.setText(timeFormat);
        viewHolder.coverImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, noteInfo, viewHolder);
                }
            }
        });
        // With no absolute cover path the placeholder drawable is shown. The cover tap listener
        // above is attached in both cases.
        if(noteInfo.takeAbsoluteCoverPath() == null){
            viewHolder.coverImg.setImageResource(R.drawable.empty_page);
        }else{
            String path = noteInfo.takeAbsoluteCoverPath();
            // Disk caching is off, so an image not held in Glide's memory cache is decoded again
            // from the file at this path.
            Glide.with(baseActivity).load(path).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false).into(viewHolder.coverImg);
        }
        // Only the first occurrence is colored. For example, desc "abcab" with key "ab" gives
        // start 0 and a span over 0..2; the second "ab" stays plain.
        int start = noteInfo.getDesc().indexOf(key);
        if(start != -1){

            SpannableString flagAr = new SpannableString(noteInfo.getDesc());
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the span from taking the
            // color.
            flagAr.setSpan(new ForegroundColorSpan(Color.parseColor("#3783F5")), start, start + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.descText.setText(flagAr);
        }else{
            viewHolder.descText.setText(noteInfo.getDesc());
        }
        // The page thumbnail is shown only for notes whose cover path is null or empty. It uses
        // the first page's small resource drawn over that page's background color.
        if(noteInfo.getCoverPath() == null || noteInfo.getCoverPath().equals("")){

            if(noteInfo.getNoteData().getPageInfos().size() > 0){
                Glide.with(baseActivity).load(noteInfo.getNoteData().getPageInfos().get(0).takePageSmallResources()).into(viewHolder.pageImg);
                viewHolder.pageImg.setBackgroundColor(noteInfo.getNoteData().getPageInfos().get(0).getPageBgColor());
            }else{
                // Holders are recycled, so the image and background are cleared; otherwise they
                // would keep another note's page thumbnail.
                Glide.with(baseActivity).clear(viewHolder.pageImg);
                viewHolder.pageImg.setBackgroundColor(Color.TRANSPARENT);
            }
        }else{
            Glide.with(baseActivity).clear(viewHolder.pageImg);
            viewHolder.pageImg.setBackgroundColor(Color.TRANSPARENT);
        }

        // Coverless notes get square corners; notes with a cover get a 5dp radius.
        if(noteInfo.getCoverPath() == null || noteInfo.getCoverPath().equals("")){

            viewHolder.eCard.setRadius(0);
        }else{
            viewHolder.eCard.setRadius(DimeUtil.getDpSize(baseActivity, 5));
        }
        // Compared by adapter position, so the mark stays on the same row index even if the data
        // list changes.
        if(position == selectPosition){
            viewHolder.selectImg.setImageResource(R.drawable.icon_page_manage_select);
        }else{
            viewHolder.selectImg.setImageResource(R.drawable.icon_page_manage_unselect);
        }
    }

    public void setData(List<NoteInfo> data) {
        this.data = data;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImg;
        public TextView descText;
        public TextView timeText;
        public ImageView pageImg;
        public CardView eCard;
        public ImageView selectImg;

        /**
         * The child views are looked up once per holder and reused on every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            coverImg = itemView.findViewById(R.id.cover_img);
            descText = itemView.findViewById(R.id.desc_text);
            timeText = itemView.findViewById(R.id.time_text);
            pageImg = itemView.findViewById(R.id.page_img);
            eCard = itemView.findViewById(R.id.e_card);
            selectImg = itemView.findViewById(R.id.select_img);
        }

    }

    public List<NoteInfo> getData() {
        return data;
    }

    public int getSelectPosition() {
        return selectPosition;
    }
}
