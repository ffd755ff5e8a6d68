/*
 * RecyclerView adapter that lists notes and directories together. getItemViewType derives -1 or 1
 * from a note's first page number. onCreateViewHolder inflates dirLayoutId or noteLayoutId to
 * match and caches six child views in a NoteViewHolder. onBindViewHolder fills those views, using
 * selectable and highlightPosition for check marks and keyword for text highlighting.
 */
package app.ui;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.DirInfo;
import com.lordalix.hinotes.been.NDInfo;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.util.DateUtil;

import java.util.Date;
import java.util.List;

public final class NoteListAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {
    /**
     * Mixed NoteInfo and DirInfo entries; every entry must be an NDInfo because onBindViewHolder
     * casts to it.
     */
    public List items;
    public BaseActivity context;
    /**
     * Inflated for view type -1, and also compared against specific layout ids to choose the cover
     * height.
     */
    public int dirLayoutId;
    public int noteLayoutId;
    /**
     * Position drawn with the checked icon while selectable is true; every other note shows the
     * unchecked icon.
     */
    public int highlightPosition;
    public boolean selectable;
    /**
     * Searched with indexOf during binding, so it must be non-null; only its first occurrence is
     * coloured.
     */
    public String keyword;
    public DirListCallback listener;



    /**
     * RecyclerView 单页面支持多类型item
     * 获取每条item的类型：首页页码为负数时返回 -1（目录布局），其余情况（包括读取失败）返回 1
     */
    @Override
    public int getItemViewType(int position) {
        int page = 0;
        try {
            NoteInfo info = (NoteInfo) items.get(position);
            page = info.getNoteData().getPageInfos().get(0).getPage();
        } catch (Exception e) {

        }

        // Example: a first page of 0 or 4 gives 1, and a first page of -1 gives -1.
        return (page >= 0) ? 1 : -1;
    }

    //这个方法会创建每个item的ViewHolder
    @Override
    public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == -1) {
            view = LayoutInflater.from(context).inflate(dirLayoutId, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(noteLayoutId, parent, false);
        }
        // Both layouts are searched for the same six ids. An id absent from a layout leaves its
        // field null, and onBindViewHolder uses these fields without null checks.
        NoteViewHolder holder = new NoteViewHolder(view);
        holder.coverImage = view.findViewById(R.id.note_cover_iv);
        holder.descView = view.findViewById(R.id.note_desc_tv);
        holder.timeView = view.findViewById(R.id.note_time_tv);
        holder.pageImage = view.findViewById(R.id.note_page_iv);
        holder.cardView = view.findViewById(R.id.note_item_cv);
        holder.checkIcon = view.findViewById(R.id.note_check_iv);

        return holder;
    }

    //当要绑定到指定的holder时调用
    //比如滚动一个item出了屏幕时，这时一个新的item将进入屏幕，于是就可以将这个位置本该对应的数据跟当前这个holder绑定，实现holder的重用
    @Override
    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        NDInfo item = (NDInfo) items.get(position);
        NoteViewHolder h = (NoteViewHolder) holder;
        ImageView pageImage = h.pageImage;
        ImageView coverImage = h.coverImage;
        CardView cardView = h.cardView;
        ImageView checkIcon = h.checkIcon;

        String desc = "";
        if (item instanceof NoteInfo) {
            cardView.setVisibility(View.VISIBLE);
            NoteInfo curNote = (NoteInfo) item;
            desc = curNote.getDesc();
            // The page thumbnail and its background colour both come from page 0 and are set only
            // when the note has pages.
            if (!curNote.getNoteData().getPageInfos().isEmpty()) {
                Glide.with(context).load(EventPoster.getPageInfo(curNote, 0).takePageSmallResources()).into(pageImage);
                pageImage.setBackgroundColor(curNote.getNoteData().getPageInfos().get(0).getPageBgColor());
            }
            // With no absolute cover path the placeholder is shown directly; otherwise Glide loads
            // the path and falls back to the same placeholder if loading fails.
            if (curNote.takeAbsoluteCoverPath() == null) {
                coverImage.setImageResource(R.drawable.page_thumb_placeholder);
            } else {
                String url = curNote.takeAbsoluteCoverPath();
                Glide.with(context).load(url).error(R.drawable.page_thumb_placeholder).into(coverImage);
            }
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) coverImage.getLayoutParams();
            // Layout follows the stored cover path. Without a cover the card has square corners.
            // With a cover the image fills the card and the corners are rounded.
            if (TextUtils.isEmpty(curNote.getCoverPath())) {
                cardView.setRadius(0);

                // Directory-type rows pin the image to the bottom. Its height is 67dp for
                // item_note_select_file, and 91dp on a pad or 67dp otherwise for item_note_dir.
                // Any other layout keeps its inflated height.
                if (getItemViewType(position) < 0) {
                    if (dirLayoutId == R.layout.item_note_select_file) {
                        lp.height = DensityUtil.dp2px(context, 67);
                    } else if (dirLayoutId == R.layout.item_note_dir) {
                        lp.height = DensityUtil.dp2px(context, BaseActivity.isPad() ? 91 : 67);
                    }
                    lp.gravity = Gravity.BOTTOM;
                } else {
                    lp.gravity = Gravity.CENTER;
                }
            } else {
                lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
                // Corner radius is 6dp on a pad and 3dp otherwise, converted to pixels before use.
                int radiusDp = 3;
                if  (MyApplication.isPad()) {
                    radiusDp = 6;
                } else {
                    radiusDp = 3;
                }
                cardView.setRadius(DensityUtil.dp2pxFloat(radiusDp));

            }

            if (selectable) {
                checkIcon.setVisibility(View.VISIBLE);

                if (position == highlightPosition) {
                    checkIcon.setImageResource(R.drawable.icon_item_checked);
                } else {
                    checkIcon.setImageResource(R.drawable.icon_item_unchecked);
                }
            }
        } else if (item instanceof DirInfo) {
            // Directories hide the card and check icon, and show fixed placeholder and folder
            // images instead of note content.
            cardView.setVisibility(View.GONE);
            desc = ((DirInfo) item).getName();
            pageImage.setBackgroundColor(Color.TRANSPARENT);
            pageImage.setImageResource(R.drawable.page_thumb_placeholder);
            coverImage.setImageResource(R.drawable.icon_big_dir);
            checkIcon.setVisibility(View.GONE);
        }
        TextView timeView = h.timeView;
        TextView descView = h.descView;

        timeView.setText(DateUtil.format("yyyy/MM/dd\nHH:mm", new Date(item.getCreateTime())));

        // Cover clicks go to ItemClickListener case 2, with the position and holder captured at
        // bind time.
        coverImage.setOnClickListener(new ItemClickListener(this, position, item, h, 2));
        // Example: desc "meeting notes" with keyword "notes" gives loc 8, so characters 8 to 13
        // turn blue; with no match the plain text is set.
        int loc = desc.indexOf(keyword);
        if (loc != -1) {
            SpannableString ss = new SpannableString(desc);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#3783F5"));
            ss.setSpan(span, loc, loc + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            descView.setText(ss);
        } else {
            descView.setText(desc);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
