/*
 * Drives a note's page manager list. It has one row per PageInfo of the NoteInfo, plus a last bean
 * with a null page that is bound as an add-at-end button. initData rebuilds the beans from the
 * note, so it must run again after the note's page list changes; setNoteInfo and the add clicks
 * call it. In select mode getItemCount hides the last row, and the beans' select flags feed
 * getSelectData and getSelectPageInfos. Preview, select and add taps go to two listeners. The
 * current page is the bean whose PageInfo is the same object as currentPageInfo, and binding that
 * bean records its position.
 */
package com.lordalix.hinotes.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lordalix.hinotes.R;
import app.ui.BaseActivity;
import app.ui.NoteEditActivity2;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.been.PageManageBeen;
import com.lordalix.hinotes.util.TUtil;
import com.lordalix.hinotes.util.cache.CacheUtil;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.widget.SimpleImageButton;
import com.lordalix.hinotes.widget.itf.OnItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PageManageAdapter extends RecyclerView.Adapter<PageManageAdapter.ViewHolder>{

    public final String TAG = getClass().getSimpleName();

    Context context;
    List<PageManageBeen> data;
    NoteInfo noteInfo;
    OnItemClickListener onItemAddClickListener;
    OnItemClickListener onItemClickListener;

    /**
     * Compared with ==, so the value set here must be the same object held in the note's page
     * list, not an equal copy.
     */
    PageInfo currentPageInfo;
    /**
     * Updated only while the current row is bound inside NoteEditActivity2; otherwise it keeps its
     * last value.
     */
    int currentPosition;
    /**
     * Created with no Looper argument, so it posts to the thread that built the adapter;
     * handleNotifyDataSetChanged posts its refresh here.
     */
    Handler mHandler;

    //刷新数据通知
    OnNotifyDataSetChangedListener onNotifyDataSetChangedListener;

    /**
     * Select mode hides the last add row and the add buttons, and shows the select buttons.
     */
    boolean selectEnable = false;

    boolean refreshEnable = false;

    public PageManageAdapter(Context context, NoteInfo noteInfo) {
        this.context = context;
        this.noteInfo = noteInfo;
        initData();
        mHandler = new Handler();
    }

    public void initData() {
        // A null note leaves data as it was.
        if (noteInfo == null) return;

        data = new ArrayList<>();

        for (PageInfo pageInfo : noteInfo.getNoteData().getPageInfos()) {
            data.add(new PageManageBeen(pageInfo));
        }
        // The bean with a null PageInfo is always last, so getItemCount in select mode can drop it
        // by count alone.
        data.add(new PageManageBeen(null));
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares one view type, chosen by the first page's code: a negative code selects
        // the landscape layout. For example, a first page code of -3 gives -1 for every row,
        // including the add row. An empty note gives 1.
        if(!noteInfo.getNoteData().getPageInfos().isEmpty()
                && noteInfo.getNoteData().getPageInfos().get(0).getPage() < 0){
            return -1;
        }else{
            return 1;
        }
    }

    public void setNoteInfo(NoteInfo noteInfo) {
        this.noteInfo = noteInfo;
        initData();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView;
        if(viewType < 0){
            itemView = LayoutInflater.from(context).inflate(R.layout.item_page_manage_landscape, viewGroup, false);
        }else{
            itemView = LayoutInflater.from(context).inflate(R.layout.item_page_manage, viewGroup, false);
        }
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        final PageManageBeen pageManageBeen = data.get(position);
        if (pageManageBeen.getPageInfo() != null) {
            String path = pageManageBeen.getPageInfo().getFilePath();
            // With no file path, the preview is looked up in the note's cache preview folder. For
            // example, note 7 page 12 gives ".../page_7_12.png".
            if(pageManageBeen.getPageInfo().getFilePath() == null){
                path = CacheUtil.getCachePreview(context, noteInfo.getId()) + "/page_" + noteInfo.getId() + "_" + pageManageBeen.getPageInfo().getId() + ".png";
            }

            // Reset first so a recycled holder does not keep the previous page's preview when this
            // file does not exist.
            viewHolder.preImage.setImageResource(R.drawable.trans);
            File file = new File(path);

            if (file.exists()) {
                Glide.with(context).load(path).into(viewHolder.preImage);
            }

            if (pageManageBeen.getPageInfo().isOffline()) {
                viewHolder.offlineText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.offlineText.setVisibility(View.GONE);
            }

            viewHolder.pageImg.setBackgroundColor(pageManageBeen.getPageInfo().getPageBgColor());
            Glide.with(context).load(pageManageBeen.getPageInfo().takePageSmallResources()).into(viewHolder.pageImg);
        } else {
            // Add row: it shows the trans drawable with disk caching off, and it previews the
            // default page from the saved settings.
            Glide.with(context).load(R.drawable.trans)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(viewHolder.preImage);
            viewHolder.offlineText.setVisibility(View.GONE);
            int currentPage = SPUtil.getInt(SPKey.DEFAULT_PAGE, 2);
            // false: vertical
            boolean currentLandscape = SPUtil.getBoolean(SPKey.CURRENT_PAGE_LANDSCAPE, false);

            // A page code's sign encodes orientation, negative meaning landscape, and -(c + 1)
            // flips it. For example, a saved code of 2 in landscape becomes -3, and -3 in portrait
            // becomes 2, so applying the mapping twice gives back the original code.
            if((currentLandscape && currentPage >= 0) || (!currentLandscape && currentPage < 0)){
                currentPage = -(currentPage + 1);
            }

            Glide.with(context).load(PageInfo.takeSmallPageResourcesByCode(currentPage)).into(viewHolder.pageImg);

            viewHolder.pageImg.setBackgroundColor(SPUtil.getInt(SPKey.DEFAULT_PAGE_BG_COLOR, Color.WHITE));
        }

        // Positions are shown 1-based.
        viewHolder.positionText.setText("" + (position + 1));
        if (selectEnable) {
            viewHolder.selectBtn.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectBtn.setVisibility(View.GONE);
        }

        viewHolder.preImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, pageManageBeen, viewHolder);
                }
            }
        });

        viewHolder.selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, pageManageBeen, viewHolder);
                }
            }
        });

        // The toast from isShowX10Dialog does not stop the add. After the listener runs, the rows
        // are rebuilt from the note so a page the listener added appears, and the whole list is
        // refreshed at once.
        viewHolder.addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemAddClickListener != null) {
                    if(BaseActivity.isShowX10Dialog()){
                        Toast.makeText(context, context.getString(R.string.toast_not_suitable), Toast.LENGTH_SHORT).show();
                    }
                    onItemAddClickListener.onItemClick(position, pageManageBeen, viewHolder);
                    initData();
                    notifyDataSetChanged();
                }
            }
        });
        if (pageManageBeen.isSelect()) {
            viewHolder.selectBtn.setBackgroundResource(R.drawable.icon_page_manage_select);
        } else {
            viewHolder.selectBtn.setBackgroundResource(R.drawable.icon_page_manage_unselect);
        }

        // The current-page marker is updated only inside NoteEditActivity2, when it has a
        // ViewPager whose current item is below the page count. In other cases curView keeps
        // whatever visibility it had.
        if(context instanceof NoteEditActivity2) {
            ViewPager vp = ((NoteEditActivity2) context).getViewPager();

            //note edit
            if (vp != null && noteInfo.getNoteData().getPageInfos().size() > vp.getCurrentItem()) {
                if (currentPageInfo == pageManageBeen.getPageInfo()) {
                    viewHolder.curView.setVisibility(View.VISIBLE);
                    currentPosition = position;
                } else {
                    viewHolder.curView.setVisibility(View.GONE);
                }

            }

        }

        // The last row shows only the add-at-end button. Page rows show their add button only
        // outside select mode.
        if(pageManageBeen.getPageInfo() == null){
            viewHolder.lastAddBtn.setVisibility(View.VISIBLE);
            viewHolder.addBtn.setVisibility(View.GONE);
            viewHolder.selectBtn.setVisibility(View.GONE);
        }else{
            viewHolder.lastAddBtn.setVisibility(View.GONE);
            if (selectEnable) {
                viewHolder.addBtn.setVisibility(View.GONE);
            } else {
                viewHolder.addBtn.setVisibility(View.VISIBLE);
            }
        }

        viewHolder.lastAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemAddClickListener != null) {
                    if(BaseActivity.isShowX10Dialog()){
                        TUtil.showCenter(context, context.getString(R.string.toast_not_suitable));
                    }
                    // Passes position - 1, the index of the last real page. For example, with 3
                    // pages the add row is at position 3 and the listener receives 2, the same as
                    // tapping add on the last page.
                    onItemAddClickListener.onItemClick(position - 1, pageManageBeen, viewHolder);
                    initData();
                    // Unlike the per-page add button, this path tells the external listener and
                    // posts the refresh instead of refreshing at once.
                    handleNotifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Drops the last add row, which initData always appends at the end.
        if (selectEnable) {
            return data.size() - 1;
        }
        return data.size();
    }

    public boolean isSelectEnable() {
        return selectEnable;
    }

    public void setSelectEnable(boolean selectEnable) {
        this.selectEnable = selectEnable;
    }

    public List<PageManageBeen> getData() {
        return data;
    }

    public void setOnItemAddClickListener(OnItemClickListener onItemAddClickListener) {
        this.onItemAddClickListener = onItemAddClickListener;
    }

    /**
     * Also flags the add-row bean. getSelectData and getSelectPageInfos skip it because its
     * PageInfo is null.
     */
    public void setAllCheckEnable(boolean enable) {
        for (PageManageBeen pageManageBeen : data) {
            pageManageBeen.setSelect(enable);
        }
    }

    /**
     * 选中的数据
     */
    public List<PageManageBeen> getSelectData() {
        List<PageManageBeen> result = new ArrayList<>();
        for (PageManageBeen pageManageBeen : data) {
            if (pageManageBeen.isSelect() && pageManageBeen.getPageInfo() != null) {
                result.add(pageManageBeen);
            }
        }
        return result;
    }

    /**
     * 返回选中的页
     */
    public List<PageInfo> getSelectPageInfos() {
        List<PageInfo> result = new ArrayList<>();
        for (PageManageBeen pageManageBeen : data) {
            if (pageManageBeen.isSelect() && pageManageBeen.getPageInfo() != null) {
                result.add(pageManageBeen.getPageInfo());
            }
        }
        return result;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView preImage;
        public SimpleImageButton addBtn;
        public TextView positionText;
        public SimpleImageButton selectBtn;
        public FrameLayout lastAddBtn;
        public TextView offlineText;
        public ImageView pageImg;
        public View curView;

        public ViewHolder(View itemView) {
            super(itemView);
            preImage = itemView.findViewById(R.id.pre_img);
            addBtn = itemView.findViewById(R.id.add_btn);
            positionText = itemView.findViewById(R.id.positin_text);
            selectBtn = itemView.findViewById(R.id.select_btn);
            lastAddBtn = itemView.findViewById(R.id.last_add_btn);
            offlineText = itemView.findViewById(R.id.offline_text);
            pageImg = itemView.findViewById(R.id.page_img);
            curView = itemView.findViewById(R.id.cur_view);
        }

    }

    public NoteInfo getNoteInfo() {
        return noteInfo;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnNotifyDataSetChangedListener{

        void onNotifyDataSetChanged();
    }

    public void setOnNotifyDataSetChangedListener(OnNotifyDataSetChangedListener onNotifyDataSetChangedListener){

        this.onNotifyDataSetChangedListener = onNotifyDataSetChangedListener;
    }

    /**
     * The external listener is told right away, while the adapter refresh is posted, so it runs
     * after the current click handler returns.
     */
    public void handleNotifyDataSetChanged(){
        if(onNotifyDataSetChangedListener != null){
            onNotifyDataSetChangedListener.onNotifyDataSetChanged();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    public void handleNotifyItemChanged(int position){
        if(onNotifyDataSetChangedListener != null){
            onNotifyDataSetChangedListener.onNotifyDataSetChanged();
        }
        // The bound uses getItemCount, which is one smaller in select mode, so the hidden add row
        // is never refreshed there.
        if(position >= 0 && position < getItemCount()){
            notifyItemChanged(position);
        }
    }

    public void setRefreshEnable(boolean refreshEnable) {
        this.refreshEnable = refreshEnable;
    }

    /**
     * 当前的页
     */
    public PageInfo getCurrentPageInfo() {
        return currentPageInfo;
    }

    /**
     * Does not rebind anything; the marker moves only after the caller triggers a refresh.
     */
    public void setCurrentPageInfo(PageInfo currentPageInfo) {
        this.currentPageInfo = currentPageInfo;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }
}
