/*
 * Binds a mixed list of notes and folders to search-result rows, choosing one of two row layouts
 * per note and colouring the search key inside each row's text. getItemViewType picks the
 * alternate layout res2 for a note whose first page has a negative page number, and
 * onCreateViewHolder inflates to match. onBindViewHolder then fills the thumbnail, cover, select
 * marker, creation time and text from the NDInfo at that position. The list, key and selection
 * state come in through setters, and setKey has to run before any row is bound because binding
 * searches the text for the key.
 */
package com.lordalix.hinotes.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import app.ui.BaseActivity;
import com.lordalix.hinotes.been.DirInfo;
import com.lordalix.hinotes.been.NDInfo;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.util.DateUtil;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.widget.itf.OnItemClickListener;

import java.util.Date;
import java.util.List;

public class SearchNoteAdapter extends RecyclerView.Adapter<SearchNoteAdapter.ViewHolder> {
    private final String TAG = getClass().getSimpleName();
    BaseActivity baseActivity;
    List<NDInfo> data;
    OnItemClickListener onItemClickListener;
    String key;
    /**
     * Index of the chosen row in single-select mode; -1 matches no position, so nothing starts out
     * marked.
     */
    int selectPosition = -1;
    /**
     * res is the default row layout and res2 the one for notes whose first page number is
     * negative.
     */
    int res, res2;
    boolean isSingleSelectMode;
    public SearchNoteAdapter(BaseActivity baseActivity, int res, int res2, List<NDInfo> data) {
        this.res = res;
        this.res2 = res2;
        this.baseActivity = baseActivity;
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        //第一页页码小于0时使用res2布局
        try {
            // A folder fails the NoteInfo cast and a note with no pages fails get(0); both land in
            // the catch and get type 1, so only a note whose first page number is below zero, e.g.
            // -1, gets type -1.
            if (((NoteInfo) data.get(position)).getNoteData().getPageInfos().get(0).getPage() < 0) {
                return -1;
            } else {
                return 1;
            }
        } catch (Exception e) {
            return 1;//返回一个大于等于0的数
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type -1 inflates res2 and every other type inflates res, matching the two values
        // getItemViewType returns.
        View view = viewType == -1 ? LayoutInflater.from(baseActivity).inflate(res2, parent, false) : LayoutInflater.from(baseActivity).inflate(res, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final NDInfo ndInfo = data.get(position);
        String desc = "";
        if (ndInfo instanceof NoteInfo) {
            // Rows are recycled between notes and folders, so each branch resets the visibility
            // and images that the other branch changes.
            holder.bgCard.setVisibility(View.VISIBLE);
            final NoteInfo noteInfo = (NoteInfo) ndInfo;
            desc = noteInfo.getDesc();
            // The thumbnail and its background color are set only when the note has at least one
            // page; otherwise both are cleared.
            if (!noteInfo.getNoteData().getPageInfos().isEmpty()) {
                Glide.with(baseActivity).load(noteInfo.getNoteData().getPageInfos().get(0).takePageSmallResources())
                        .into(holder.pageImg);
                holder.pageImg.setBackgroundColor(noteInfo.getNoteData().getPageInfos().get(0).getPageBgColor());
            } else {
                Glide.with(baseActivity).clear(holder.pageImg);
                holder.pageImg.setBackgroundColor(Color.TRANSPARENT);
            }
            // A null absolute cover path means no cover, and a transparent drawable replaces
            // whatever a recycled row showed; the same drawable is shown if Glide fails to load
            // the path.
            if (((NoteInfo) ndInfo).takeAbsoluteCoverPath() == null) {
                holder.coverImg.setImageResource(R.drawable.trans);
            } else {
                String coverPath = ((NoteInfo) ndInfo).takeAbsoluteCoverPath();
                Glide.with(baseActivity).load(coverPath).error(R.drawable.trans).into(holder.coverImg);
            }
            //无封面时根据布局调整缩略图的高度和位置
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.coverImg.getLayoutParams();
            // A non-empty cover path makes the cover fill the card with rounded corners (6 dp on a
            // pad, 3 dp otherwise); without one the corners are square and thumbnail placement
            // depends on the row type.
            if (noteInfo.getCoverPath() != null &&
                    !noteInfo.getCoverPath().equals("")) {
                layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                holder.bgCard.setRadius(DimeUtil.getDpSize(MyApplication.isPad() ? 6 : 3));
            } else {
                holder.bgCard.setRadius(0);
                if (getItemViewType(position) < 0) {
                    // Only the two landscape layouts get a fixed height, e.g. 91 dp for
                    // item_search_note_landscape on a pad; any other res2 keeps its layout's
                    // height but still gets bottom gravity.
                    switch (res2) {
                        case R.layout.item_s_search_note_landscape:
                            layoutParams.height = DimeUtil.dip2px(baseActivity, 67f);
                            break;
                        case R.layout.item_search_note_landscape:
                            layoutParams.height = DimeUtil.dip2px(baseActivity, baseActivity.isPad() ? 91f : 67f);
                            break;
                    }
                    layoutParams.gravity = Gravity.BOTTOM;
                } else {
                    layoutParams.gravity = Gravity.CENTER;
                }
            }
            // The marker is only touched in single-select mode: the selected icon for
            // selectPosition, the unselected icon for every other note row.
            if (isSingleSelectMode) {
                holder.selectImg.setVisibility(View.VISIBLE);
                if (position == selectPosition) {
                    holder.selectImg.setImageResource(R.drawable.icon_page_manage_select);
                } else {
                    holder.selectImg.setImageResource(R.drawable.icon_page_manage_unselect);
                }
            }
        } else if (ndInfo instanceof DirInfo) {
            // Folders hide the card, blank the thumbnail, show the folder icon in the cover slot
            // and use the folder name as the searchable text.
            holder.bgCard.setVisibility(View.GONE);
            desc = ((DirInfo) ndInfo).getName();
            holder.pageImg.setBackgroundColor(Color.TRANSPARENT);
            holder.pageImg.setImageResource(R.drawable.trans);
            holder.coverImg.setImageResource(R.drawable.icon_big_dir);
            holder.selectImg.setVisibility(View.GONE);
        }
        // Creation time is shown on two lines, year/month/day above hour:minute.
        String time = DateUtil.format("yyyy/MM/dd\nHH:mm",
                new Date(ndInfo.getCreateTime()));
        holder.timeText.setText(time);
        // The listener captures the position and item as bound, so a click reports the data this
        // bind used.
        final int finalPosition = position;
        holder.coverImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(finalPosition, ndInfo, holder);
            }
        });
        // Only the first match is coloured. For desc "meeting notes" and key "notes", index is 8
        // and the span covers characters 8 to 13; a key that is absent leaves plain text.
        int index = desc.indexOf(key);
        if (index != -1) {
            SpannableString span = new SpannableString(desc);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#3783F5"));
            span.setSpan(colorSpan, index, index + key.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.descText.setText(span);
        } else {
            holder.descText.setText(desc);
        }
    }

    /**
     * Swaps the list reference without notifying RecyclerView, so the caller must refresh the
     * adapter afterwards.
     */
    public void setData(List<NDInfo> data) {
        this.data = data;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImg, pageImg, selectImg;
        CardView bgCard;
        TextView descText, timeText;

        public ViewHolder(View view) {
            super(view);
            coverImg = view.findViewById(R.id.cover_img);
            descText = view.findViewById(R.id.desc_text);
            timeText = view.findViewById(R.id.time_text);
            pageImg = view.findViewById(R.id.page_img);
            bgCard = view.findViewById(R.id.bg_card);
            selectImg = view.findViewById(R.id.select_img);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Only stores the index; a row repaints its marker on its next bind.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public boolean isSingleSelectMode() {
        return isSingleSelectMode;
    }

    public void setSingleSelectMode(boolean singleSelectMode) {
        isSingleSelectMode = singleSelectMode;
    }
}
