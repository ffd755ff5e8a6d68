/*
 * Shows a note's pages as thumbnails with a single-choice marker for picking one page. Pages are
 * read straight from noteInfo's page list on every bind and count, so a note swapped in with
 * setNoteInfo shows up at the next refresh. Each row layers a saved page preview over the page's
 * small background resource and colour. A tap on the preview or the select button stores that
 * index in selectPosition and redraws every row, so only that row shows the selected icon.
 * getSelectPosition reads the choice back.
 */
package com.lordalix.hinotes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.util.cache.CacheUtil;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.widget.SimpleImageButton;

import java.io.File;

public class PageSelectAdapter extends RecyclerView.Adapter<PageSelectAdapter.ViewHolder> {

    Context context;
    NoteInfo noteInfo;

    /**
     * Index of the chosen page, or -1 for none. The constructor starts it at the last page: 5
     * pages give 4, whose label reads "5", and an empty page list gives -1, so no row is marked.
     */
    int selectPosition = -1;

    public PageSelectAdapter(Context context, NoteInfo noteInfo) {
        this.context = MyApplication.getInstance();
        this.noteInfo = noteInfo;
        selectPosition = noteInfo.getNoteData().getPageInfos().size() - 1;
    }


    @Override
    public int getItemViewType(int position) {
        try {
            int pageNumberState = 0;
            try {
                // Every position gets the same view type, the page value of the first page, or 0
                // when the list is null or empty. onCreateViewHolder turns a negative value into
                // the landscape row layout.
                return (noteInfo.getNoteData().getPageInfos() != null && !noteInfo.getNoteData().getPageInfos().isEmpty()) ?
                        noteInfo.getNoteData().getPageInfos().get(0).getPage() :
                        pageNumberState;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        } finally {
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType < 0) {
            view = LayoutInflater.from(context).inflate(R.layout.item_page_select_landscape, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_page_select, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PageInfo pageInfo = noteInfo.getNoteData().getPageInfos().get(position);
        if (pageInfo != null) {
            String path;
            if (pageInfo.getFilePath() == null) {
                // With no stored file path, the preview is looked up in the note's cache folder by
                // note and page id; note 3, page 7 gives ".../page_3_7.png".
                path = CacheUtil.getCachePreview(this.context, noteInfo.getId()) + "/page_" + noteInfo.getId() + "_" + pageInfo.getId() + ".png";
            } else {
                path = pageInfo.getFilePath();
            }
            // Clearing to the transparent drawable first keeps a recycled row from showing another
            // page's preview when this page's file does not exist yet.
            holder.preImage.setImageResource(R.drawable.trans);
            File file = new File(path);

            if (file.exists()) {
                Glide.with(context).load(path).into(holder.preImage);
            }

            holder.pageImg.setBackgroundColor(pageInfo.getPageBgColor());

            Glide.with(context).load(pageInfo.takePageSmallResources()).into(holder.pageImg);
        } else {
            // A null page entry is drawn as a blank preview over the user's default page style. It
            // falls back to page code 2 and a white background when nothing is saved.
            Glide.with(context).load(R.drawable.trans).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.preImage);
            Glide.with(context).load(PageInfo.takeSmallPageResourcesByCode(SPUtil.getInt(SPKey.DEFAULT_PAGE, 2))).into(holder.pageImg);
            holder.pageImg.setBackgroundColor(SPUtil.getInt(SPKey.DEFAULT_PAGE_BG_COLOR, 0xffffffff));
        }
        // Labels are 1-based, so position 0 reads "1".
        holder.positionText.setText((position + 1) + "");
        holder.preImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bound position is captured here. The full redraw is needed because the row
                // selected before must also switch back to the unselected icon.
                selectPosition = position;
                notifyDataSetChanged();
            }
        });
        holder.selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPosition = position;
                notifyDataSetChanged();
            }
        });
        if (selectPosition == position) {
            holder.selectBtn.setBackgroundResource(R.drawable.icon_page_manage_select);
        } else {
            holder.selectBtn.setBackgroundResource(R.drawable.icon_page_manage_unselect);

        }
    }

    @Override
    public int getItemCount() {
        return noteInfo.getNoteData().getPageInfos().size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView preImage;
        public TextView positionText;
        public SimpleImageButton selectBtn;
        public ImageView pageImg;

        public ViewHolder(View itemView) {
            super(itemView);
            preImage = (ImageView) itemView.findViewById(R.id.pre_img);
            positionText = (TextView) itemView.findViewById(R.id.positin_text);
            selectBtn = itemView.findViewById(R.id.select_btn);
            pageImg = itemView.findViewById(R.id.page_img);
        }
    }


    public NoteInfo getNoteInfo() {
        return noteInfo;
    }

    public void setNoteInfo(NoteInfo noteInfo) {
        this.noteInfo = noteInfo;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int position) {
        this.selectPosition = position;
    }
}
