/*
 * Dialog for choosing a note page's template and background color. The constructor builds ten
 * template entries (landscape variants when isPDF is true), five fixed color swatches and a grid
 * adapter, and sizes the dialog by BaseActivity.isPad. bindPage then shows the dialog and loads
 * the bound page's current template and color. Every color change goes through selectColor, which
 * keeps the swatches, the adapter highlight and bgColor in step. Confirm writes the selection back
 * to the page, redraws it, drops its cached thumbnail and, in NoteEditActivity2, posts a note
 * task.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.PageBeen;
import com.lordalix.hinotes.util.cache.CacheUtil;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

import java.util.ArrayList;

public class PageBgSelectDialog extends ProgressDialog implements View.OnClickListener {

    public final SwipeDismissLayout panel;
    public final RecyclerView pageList;
    /**
     * Null until bindPage; confirm leaves the page alone while it or its noteLayout is null.
     */
    public PageHolder page;
    public final LinearLayout contentLayout;

    public final ColorCircleView whiteView;
    public final ColorCircleView darkView;
    public final ColorCircleView beigeView;
    public final ColorCircleView greenView;
    public final ColorCircleView blueView;

    public final PageAdapter adapter;
    /**
     * Starts as white, then the constructor replaces it with the saved default, which falls back
     * to white when none is stored.
     */
    public int bgColor = Color.WHITE;


    public PageBgSelectDialog(BaseActivity activity, boolean isPDF) {
        super(activity);
        setContentView(R.layout.dialog_page_bg_select);
        Context context = this.activity;
        panel = (SwipeDismissLayout) findViewById(R.id.panel);
        pageList = (RecyclerView) findViewById(R.id.page_list);
        contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
        whiteView = (ColorCircleView) findViewById(R.id.white_view);
        darkView = (ColorCircleView) findViewById(R.id.dark_view);
        beigeView = (ColorCircleView) findViewById(R.id.beige_view);
        greenView = (ColorCircleView) findViewById(R.id.green_view);
        blueView = (ColorCircleView) findViewById(R.id.blue_view);
        whiteView.setShowColor(Color.WHITE);
        darkView.setShowColor(Color.parseColor("#333333"));
        beigeView.setShowColor(Color.parseColor("#F7F6E9"));
        greenView.setShowColor(Color.parseColor("#CEE5C9"));
        blueView.setShowColor(Color.parseColor("#DAF0FB"));
        // Read before any swatch is marked, so the selectColor call below opens the dialog with
        // the saved default highlighted.
        bgColor = SPUtil.getInt(SPKey.DEFAULT_PAGE_BG_COLOR, Color.WHITE);
        whiteView.setOnClickListener(this);
        darkView.setOnClickListener(this);
        beigeView.setOnClickListener(this);
        greenView.setOnClickListener(this);
        blueView.setOnClickListener(this);
        contentLayout.post(new LayoutRunnable2(this, 22));
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
        // Both branches keep the same order and labels; only the drawables differ, and the
        // landscape entries pass true as the third argument.
        ArrayList<PageBeen> pageResource = new ArrayList<>();
        if(isPDF){
            pageResource.add(new PageBeen(R.drawable.page_dotted_land, context.getString(R.string.TNE_0015),true));
            pageResource.add(new PageBeen(R.drawable.page_college_ruled_land, context.getString(R.string.TNE_0013),true));
            pageResource.add(new PageBeen(R.drawable.page_blank_land, context.getString(R.string.TNE_0003),true));
            pageResource.add(new PageBeen(R.drawable.page_grid_land, context.getString(R.string.TNE_0019),true));
            pageResource.add(new PageBeen(R.drawable.page_wide_ruled_land, context.getString(R.string.TNE_0004),true));
            pageResource.add(new PageBeen(R.drawable.page_small_grid_land, context.getString(R.string.TNE_0023),true));
            pageResource.add(new PageBeen(R.drawable.page_bgrid_land, context.getString(R.string.TNE_0021),true));
            pageResource.add(new PageBeen(R.drawable.page_cornell_land, context.getString(R.string.TNE_0005),true));
            pageResource.add(new PageBeen(R.drawable.page_agrid_land, context.getString(R.string.TNE_0002),true));
            pageResource.add(new PageBeen(R.drawable.page_graph_letter_grid_land, context.getString(R.string.TNE_0001),true));
        }else{
            pageResource.add(new PageBeen(R.drawable.page_dotted, context.getString(R.string.TNE_0015)));
            pageResource.add(new PageBeen(R.drawable.page_college_ruled, context.getString(R.string.TNE_0013)));
            pageResource.add(new PageBeen(R.drawable.page_blank, context.getString(R.string.TNE_0003)));
            pageResource.add(new PageBeen(R.drawable.page_grid, context.getString(R.string.TNE_0019)));
            pageResource.add(new PageBeen(R.drawable.page_wide_ruled, context.getString(R.string.TNE_0004)));
            pageResource.add(new PageBeen(R.drawable.page_small_grid, context.getString(R.string.TNE_0023)));
            pageResource.add(new PageBeen(R.drawable.page_bgrid, context.getString(R.string.TNE_0021)));
            pageResource.add(new PageBeen(R.drawable.page_cornell, context.getString(R.string.TNE_0005)));
            pageResource.add(new PageBeen(R.drawable.page_agrid, context.getString(R.string.TNE_0002)));
            pageResource.add(new PageBeen(R.drawable.page_graph_letter_grid, context.getString(R.string.TNE_0001)));
        }

        adapter = new PageAdapter(context,pageResource);
        // Three grid columns on phones, four on pads.
        int style = 3;
        if(BaseActivity.isPad()){
            style = 4;
        }
        pageList.setLayoutManager(new GridLayoutManager(activity, style));
        pageList.setAdapter(adapter);

        panel.setOnDismissListener(new DragCallback(this, 25));
        adapter.highlightColor = bgColor;
        adapter.selectionListener = new DeviceCallback(28,false);
        selectColor(bgColor);

        if(BaseActivity.isPad()){
            // On pads the size is given in dp and the panel uses bg_dialog_content. Phones instead
            // span the full screen width, with 538 dp converted to pixels for the height, and get
            // applyBottomStyle.
            int width = 523;
            int height = 701;
            setSizeDp(width, height);
            panel.setBackgroundResource(R.drawable.bg_dialog_content);
        }else {
            int width = ((int)Checks.screenWidth);
            int height = DensityUtil.dp2px(538);
            setSizePx(width,height);
            applyBottomStyle();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            dismiss();
        } else if (id == R.id.confirm) {
            // The adapter's selection is stored with setPageRes, and the resource for the bitmap
            // is read back through takePageResources rather than taken from the adapter.
            if(page != null && page.noteLayout != null){
                page.noteLayout.getPageInfo().setPageRes(adapter.selectedRes);
                int resId = page.noteLayout.getPageInfo().takePageResources();
                Bitmap bm = PageRenderer.createPageBitmap(activity,resId);
                page.noteLayout.getNotePageLayout().getPageInfo().setPageBgColor(bgColor);
                page.noteLayout.getNotePageLayout().getGraffitiView().setPageBm(bm);
                page.noteLayout.getNotePageLayout().getGraffitiView().redraw();
                page.noteLayout.getNotePageLayout().getLocusUtil().modified = true;
                String thumbPath = page.noteLayout.getPageInfo().getFilePath();
                // A stored thumbnail path is deleted from disk and cleared, since the image shows
                // the old background; a null or empty path is left alone.
                if (thumbPath != null && !thumbPath.equals("")) {
                    CacheUtil.delFiles(thumbPath);
                    page.noteLayout.getPageInfo().setFilePath(null);
                }
                // The note task is posted only when the host is NoteEditActivity2. Other hosts get
                // the in-memory change only.
                if (activity instanceof NoteEditActivity2) {
                    NoteEditActivity2 activity1 = (NoteEditActivity2) activity;
                    activity1.getPresenter()
                            .postNoteTask(activity1.getPresenter().noteInfo,true);
                }
            }
            // The dialog is dismissed whether or not a page was bound.
            dismiss();
        }else if(id == R.id.white_view){
            // Each swatch passes its own shown color, so the clicked one becomes the only selected
            // swatch.
            selectColor(bgColor = whiteView.getShowColor());
        }else if(id == R.id.dark_view){
            selectColor(bgColor = darkView.getShowColor());
        }else if(id == R.id.beige_view){
            selectColor(bgColor = beigeView.getShowColor());
        }else if(id == R.id.green_view){
            selectColor(bgColor = greenView.getShowColor());
        }else if(id == R.id.blue_view){
            selectColor(bgColor = blueView.getShowColor());
        }
    }

    public void selectColor(int color){
        // Swatches match by exact int equality. Example: a saved #F7F6E9 selects only the beige
        // circle. A color that none of the five show leaves every swatch unselected, but it is
        // still kept in bgColor and in the adapter highlight.
        whiteView.setSelect(color == whiteView.getShowColor());
        darkView.setSelect(color == darkView.getShowColor());
        beigeView.setSelect(color == beigeView.getShowColor());
        greenView.setSelect(color == greenView.getShowColor());
        blueView.setSelect(color == blueView.getShowColor());
        adapter.highlightColor = color;
        // Rebinds every grid item so the new highlight color shows.
        adapter.notifyDataSetChanged();
        bgColor = color;
    }

    public void bindPage(PageHolder page) {
        // The dialog is shown before the null check, so a null page or noteLayout still opens it
        // with the previous selection.
        super.show();
        this.page = page;
        if(page == null || page.noteLayout == null){
            return;
        }
        // The adapter is seeded with the small resource id, the same value that confirm later
        // stores through setPageRes.
        int resId = page.noteLayout.getPageInfo().takePageSmallResources();
        adapter.selectedRes = resId;
        selectColor(page.noteLayout.getPageInfo().getPageBgColor());
        adapter.notifyDataSetChanged();
    }
}
