/*
 * RecyclerView adapter with one cell per page of a note: each cell loads the page's preview image
 * and small style image through Glide, shows the page number counting from 1, and marks the cell
 * at selectedIndex as checked. application, noteInfo and selectedIndex are public fields that must
 * be set before the list asks for counts or binds cells. Taps on the image and on the cell go to
 * PageClickListener with the position and code 0 or 1.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.util.cache.CacheUtil;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

import java.io.File;

public final class PageThumbAdapter extends RecyclerView.Adapter {
    /**
     * Context used to inflate layouts and to start Glide requests.
     */
    public MyApplication application;
    /**
     * Its note data and page list must be non-null before getItemCount is called, since the size
     * is read without checks.
     */
    public NoteInfo noteInfo;
    /**
     * The position drawn with the checked background; every other position gets the unchecked one.
     */
    public int selectedIndex;

    @Override
    public final int getItemCount() {
        return noteInfo.getNoteData().getPageInfos().size();
    }

    @Override
    public final int getItemViewType(int i) {
        int i2 = 0;
        // Every position gets the same type: the first page's page value, or 0 when the list is
        // null or empty or anything throws.
        try {
            try {
                if (!(noteInfo.getNoteData ().getPageInfos () == null || noteInfo.getNoteData ().getPageInfos ().isEmpty ())) {
                    i2 = noteInfo.getNoteData ().getPageInfos ().get (0).getPage ();
                }
                return i2;
            } catch (Exception e) {
                e.printStackTrace ();
                return 0;
            }
        } catch (Throwable th) {
            return 0;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ItemViewHolder2 supper = (ItemViewHolder2) viewHolder;
        String cachePreview;
        MyApplication myApplication = this.application;
        NoteInfo noteInfo2 = this.noteInfo;
        // A null page falls through to the placeholder and the default style stored in
        // preferences.
        PageInfo pageInfo = EventPoster.getPageInfo(noteInfo2, i);
        if (pageInfo != null) {
            // With no stored file path the preview is looked up in the note's cache folder, e.g.
            // note 7 page 3 gives .../page_7_3.png.
            if (pageInfo.getFilePath() == null) {
                cachePreview = CacheUtil.getCachePreview(myApplication, noteInfo2.getId()) + "/page_" + noteInfo2.getId() + "_" + pageInfo.getId() + ".png";
            } else {
                cachePreview = pageInfo.getFilePath();
            }
            ImageView imageView = supper.iconView;
            ImageView imageView2 = supper.actionView;
            // The placeholder is set first, so when no preview file exists a reused cell does not
            // keep an earlier page's image.
            imageView.setImageResource(R.drawable.no_photo_bg);
            if (new File(cachePreview).exists()) {
                Glide.with(myApplication).load(cachePreview).into(supper.iconView);
            }
            imageView2.setBackgroundColor(pageInfo.getPageBgColor());
            Glide.with(myApplication).load(Integer.valueOf(pageInfo.takePageSmallResources())).into(imageView2);
        } else {
            // No page: the placeholder is loaded with no disk caching, and the style image and
            // background use the stored defaults, page code 2 and colour -1 when unset.
            RequestBuilder diskCacheStrategy = Glide.with(myApplication).load(Integer.valueOf(R.drawable.no_photo_bg)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE);
            ImageView imageView3 = supper.iconView;
            ImageView imageView4 = supper.actionView;
            diskCacheStrategy.into(imageView3);
            Glide.with(myApplication).load(Integer.valueOf(PageInfo.takeSmallPageResourcesByCode(SPUtil.getInt(SPKey.DEFAULT_PAGE, 2)))).into(imageView4);
            imageView4.setBackgroundColor(SPUtil.getInt(SPKey.DEFAULT_PAGE_BG_COLOR, -1));
        }
        // Positions start at 0, so the label shows i + 1, e.g. position 0 shows "1".
        supper.titleView.setText("" + (i + 1));
        // Code 0 is for a tap on the image and code 1 for a tap on the whole cell, both with the
        // same position.
        supper.iconView.setOnClickListener(new PageClickListener(this, i, 0));
        supper.itemModel.setOnClickListener(new PageClickListener(this, i, 1));
        int i2 = this.selectedIndex;
        TouchFadeView touchFadeView = supper.itemModel;
        if (i2 == i) {
            touchFadeView.setBackgroundResource(R.drawable.icon_item_checked);
        } else {
            touchFadeView.setBackgroundResource(R.drawable.icon_item_unchecked);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        MyApplication application2 = this.application;
        // A non-negative view type inflates the theme item layout and a negative one the custom
        // layout; as getItemViewType gives every position the same value, all cells share one
        // layout.
        View inflate = i >= 0 ? LayoutInflater.from(application2).inflate(R.layout.item_cutouts_theme, viewGroup, false) : LayoutInflater.from(application2).inflate(R.layout.item_cutouts_custom, viewGroup, false);
        ItemViewHolder2 holder = new ItemViewHolder2(inflate);
        // Both layouts must contain all four of these ids, or a holder field is left null.
        holder.iconView = (ImageView) inflate.findViewById(R.id.imageView);
        holder.titleView = (TextView) inflate.findViewById(R.id.t_name);
        holder.itemModel = (TouchFadeView) inflate.findViewById(R.id.item_model);
        holder.actionView = (ImageView) inflate.findViewById(R.id.t_shell_v);
        return holder;
    }
}
