/*
 * Adapts a note's pages to a RecyclerView of page thumbnails. loadPages copies the note's PageInfo
 * list into pageBeens and appends one placeholder entry that has no page. getItemCount hides that
 * placeholder in edit mode. onBindViewHolder shows the thumbnail, page number, selection box, add
 * button and current-page marker for each entry, and routes clicks to PageItemClickListener with
 * an action code. Selection state lives in each PageManageBeen: getSelectedPages reads it and
 * setAllSelected sets it. pageBeens starts null, so loadPages must run before the list is counted
 * or bound.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.been.PageManageBeen;
import com.lordalix.hinotes.util.cache.CacheUtil;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PageManageModel extends RecyclerView.Adapter {
    public boolean editMode;
    public PageInfo currentPage;
    public NoteInfo noteInfo;
    public ArrayList<PageManageBeen> pageBeens;
    public BaseActivity activity;
    public NoteEditCallbacks pageHelper;
    public PageDataListener dataListener;
    public Handler handler;
    public ItemClickListener4 listener;

    /**
     * Returns the selected PageManageBeen entries themselves, not their PageInfo. The placeholder
     * is skipped even if it was flagged as selected.
     */
    public List getSelectedPages() {
        ArrayList arrayList = new ArrayList();
        Iterator iterator = this.pageBeens.iterator();
        while (iterator.hasNext()) {
            PageManageBeen data = (PageManageBeen) iterator.next();
            if (data.isSelect() && data.getPageInfo() != null) {
                arrayList.add(data);
            }
        }
        return arrayList;
    }

    @Override
    public int getItemCount() {
        // The trailing placeholder item is hidden in edit mode.
        return this.editMode ? this.pageBeens.size() - 1 : this.pageBeens.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The position is ignored, so every item gets the same type, taken from the first page.
        // The type is 1 when the note has no pages or the first page's code is 0 or more, and -1
        // when that code is negative.
        return (this.noteInfo.getNoteData().getPageInfos().isEmpty() || EventPoster.takeFirstPage(this.noteInfo, 0).getPage() >= 0) ? 1 : -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseActivity activity = this.activity;
        // A negative view type inflates the portrait item layout; any other value inflates the
        // landscape one.
        View inflate = viewType < 0 ? LayoutInflater.from(activity).inflate(R.layout.recycle_item_portrait_page, parent, false) : LayoutInflater.from(activity).inflate(R.layout.recycle_item_landscape_page, parent, false);

        PageItemHolder page = new PageItemHolder(inflate);
        page.thumbnail = inflate.findViewById(R.id.thumbnail);
        page.addButton = inflate.findViewById(R.id.add_view);
        page.pageNumber = inflate.findViewById(R.id.page_number_text);
        page.checkBox = inflate.findViewById(R.id.check_btn);
        page.pageEmpty = inflate.findViewById(R.id.page_empty);
        page.offlineTag = inflate.findViewById(R.id.offline_tag);
        page.background = inflate.findViewById(R.id.page_background_bg);
        page.currentIndicator = inflate.findViewById(R.id.current_bg);
        return page;
    }

    public void loadPages() {
        // With no note set, pageBeens keeps its previous value, which may still be null.
        if (this.noteInfo == null) {
            return;
        }
        // A fresh list replaces the old one, so any earlier reference to pageBeens still points at
        // the old entries.
        this.pageBeens = new ArrayList();
        Iterator iterator = this.noteInfo.getNoteData().getPageInfos().iterator();

        while (iterator.hasNext()) {
            this.pageBeens.add(new PageManageBeen((PageInfo) iterator.next()));
        }
        // Trailing entry without a page info is shown as the empty placeholder item.
        this.pageBeens.add(new PageManageBeen(null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PageItemHolder page = (PageItemHolder) holder;
        BaseActivity activity = this.activity;
        PageManageBeen data = this.pageBeens.get(position);
        String filePath = null;

        if (data.getPageInfo() != null) {
            if (data.getPageInfo().getFilePath() != null) {
                filePath = data.getPageInfo().getFilePath();
            } else {
                // Falls back to a cached preview path. For example, note 7 page 3 gives "<preview
                // dir>/page_7_3.png".
                filePath = CacheUtil.getCachePreview(activity, this.noteInfo.getId()) + "/page_" + this.noteInfo.getId() + "_" + data.getPageInfo().getId() + ".png";
            }
        }

        ImageView thumbnail = page.thumbnail;
        TextView offlineTag = page.offlineTag;
        ImageView background = page.background;
        if (data.getPageInfo() != null) {
            // The empty image is set first so that a recycled holder never keeps another page's
            // thumbnail when the preview file does not exist.
            thumbnail.setImageResource(R.mipmap.page_drawable_empty_front);
            if (new File(filePath).exists()) {
                Glide.with((Context) activity).load(filePath).into(page.thumbnail);
            }
            if (data.getPageInfo().isOffline()) {
                offlineTag.setVisibility(View.VISIBLE);
            } else {
                offlineTag.setVisibility(View.GONE);
            }
            // The page's own color fills the background view, and the page's small resource image
            // is loaded over it.
            background.setBackgroundColor(data.getPageInfo().getPageBgColor());
            Glide.with((Context) activity).load(Integer.valueOf(data.getPageInfo().takePageSmallResources())).into(background);
        } else {
            ((RequestBuilder) ((RequestBuilder) Glide.with((Context) activity).load(Integer.valueOf(R.mipmap.page_drawable_empty_front)).skipMemoryCache(false)).diskCacheStrategy(DiskCacheStrategy.NONE)).into(page.thumbnail);
            offlineTag.setVisibility(View.GONE);
            int i = SPUtil.getInt(SPKey.DEFAULT_PAGE, 2);
            // Switch the default page code to its other-orientation variant when needed.
            if (SPUtil.getBoolean(SPKey.CURRENT_PAGE_LANDSCAPE, false) == (i >= 0)) {
                // Example: default code 2 with the stored flag true gives true == true, so the
                // code becomes -2 - 1 = -3. With the flag false, the code stays 2. Applying -i - 1
                // twice returns the original code.
                i = -i - 1;
            }
            int takeSmallPageResourcesByCode = PageInfo.takeSmallPageResourcesByCode(i);
            Glide.with((Context) activity).load(Integer.valueOf(takeSmallPageResourcesByCode)).into(background);
            background.setBackgroundColor(SPUtil.getInt(SPKey.DEFAULT_PAGE_BG_COLOR, Color.WHITE));
        }

        TextView pageNumber = page.pageNumber;
        View currentIndicator = page.currentIndicator;
        View pageEmpty = page.pageEmpty;
        TouchFadeView addButton = page.addButton;
        TouchFadeView checkBox = page.checkBox;
        // Numbers are the 1-based adapter position, so the placeholder also gets a number.
        pageNumber.setText((position + 1) + "");
        if (this.editMode) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }

        page.thumbnail.setOnClickListener(new PageItemClickListener(this, position, data, page, 0));
        checkBox.setOnClickListener(new PageItemClickListener(this, position, data, page, 1));
        addButton.setOnClickListener(new PageItemClickListener(this, position, data, page, 2));

        if (data.isSelect()) {
            checkBox.setBackgroundResource(R.mipmap.drawable_bm_fill);
        } else {
            checkBox.setBackgroundResource(R.mipmap.drawable_bm_normal);
        }

        // The marker is updated only inside NoteEditActivity2 with a pager whose current item is
        // below the page count. Otherwise the indicator keeps the visibility from an earlier bind.
        // The current page is matched by reference, not by value.
        if (activity instanceof NoteEditActivity2) {
            ViewPager viewPager = ((NoteEditActivity2) activity).getViewPager();
            if (viewPager != null && this.noteInfo.getNoteData().getPageInfos().size() > viewPager.getCurrentItem()) {
                if (this.currentPage == data.getPageInfo()) {
                    currentIndicator.setVisibility(View.VISIBLE);
                } else {
                    currentIndicator.setVisibility(View.GONE);
                }
            }
        }

        // This runs after the edit-mode checkbox step on purpose: for the placeholder it hides the
        // checkbox again and shows the empty tile instead.
        if (data.getPageInfo() == null) {
            pageEmpty.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);
        } else {
            pageEmpty.setVisibility(View.GONE);
            if (this.editMode) {
                addButton.setVisibility(View.GONE);
            } else {
                addButton.setVisibility(View.VISIBLE);
            }
        }

        // Action codes passed to the listener are 0 for the thumbnail, 1 for the checkbox, 2 for
        // the add button and 3 for the empty tile.
        pageEmpty.setOnClickListener(new PageItemClickListener(this, position, data, page, 3));
    }

    /**
     * Tells the data listener first, then posts LayoutRunnable2 with code 23 so its work runs in a
     * later message. handler must be set before this is called.
     */
    public void scheduleRefresh() {
        if (this.dataListener != null) {
            this.dataListener.onDataChanged();
        }
        this.handler.post(new LayoutRunnable2(this, 23));
    }

    public void setAllSelected(boolean selected) {
        // This also flags or clears the placeholder entry, which getSelectedPages then filters
        // out. The adapter is not notified here.
        Iterator iterator = this.pageBeens.iterator();
        while (iterator.hasNext()) {
            ((PageManageBeen) iterator.next()).setSelect(selected);
        }
    }
}
