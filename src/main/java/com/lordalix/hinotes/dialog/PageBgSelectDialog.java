/*
 * Lets the user pick a page template from a grid and a background color from five swatches, then
 * applies both to the current page of a NotePageAdapter when OK is tapped. show(NotePageAdapter)
 * stores the adapter and preloads the page's current template and color. Until that stores an
 * adapter, OK only dismisses. selectColor holds the chosen color, and setSelectColor keeps it in
 * step with the swatch highlights and the grid adapter. On OK the page info receives the template
 * and color, a window-sized page bitmap is rebuilt for the graffiti view, and the note is saved
 * when the host is a NoteEditActivity.
 */
package com.lordalix.hinotes.dialog;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.activity.NoteEditActivity;
import com.lordalix.hinotes.adapter.NotePageAdapter;
import com.lordalix.hinotes.adapter.PageBgAdapter;
import com.lordalix.hinotes.been.PageBeen;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.WindowUtil;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.util.graffiti.PathUtil;
import com.lordalix.hinotes.widget.ColorPickView;
import com.lordalix.hinotes.widget.SlideTopLayout;
import com.lordalix.hinotes.widget.itf.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class PageBgSelectDialog extends BaseDialog implements View.OnClickListener {
    RecyclerView mPageRecycler;
    LinearLayout mPickLayout;
    ColorPickView mPick1;
    ColorPickView mPick2;
    ColorPickView mPick3;
    ColorPickView mPick4;
    ColorPickView mPick5;
    SlideTopLayout mSlideTopLayout;
    PageBgAdapter mAdapter;
    NotePageAdapter mNotePageAdapter;
    /**
     * The initial -1 has the same int value as Color.WHITE (0xFFFFFFFF), but initView replaces it
     * with the stored preference before any use.
     */
    int selectColor = -1;

    public PageBgSelectDialog(BaseActivity activity, boolean landscape) {
        super(activity);
        setContentView(R.layout.dialog_page_bg_select);
        // initView runs first because the pad branch below calls mSlideTopLayout, which initView
        // assigns.
        initView(landscape);
        if (BaseActivity.isPad()) {
            setScreenBaseOnMM(523.0f, 701.0f);
            mSlideTopLayout.setBackgroundResource(R.drawable.bg_gray_radius_i);
        } else {
            // The width is the raw window width in pixels; the height is 538dp converted to
            // pixels.
            setScreen((int) WindowUtil.WINDOW_WIDTH, DimeUtil.getDpSize(this.activity, 538));
            setBottomOutStyle();
        }
    }

    private void initView(boolean landscape) {
        mSlideTopLayout = (SlideTopLayout) findViewById(R.id.slide_layout);
        mPageRecycler = (RecyclerView) findViewById(R.id.page_list);
        mPickLayout = (LinearLayout) findViewById(R.id.pick_layout);
        mPick1 = (ColorPickView) findViewById(R.id.pick_1);
        mPick2 = (ColorPickView) findViewById(R.id.pick_2);
        mPick3 = (ColorPickView) findViewById(R.id.pick_3);
        mPick4 = (ColorPickView) findViewById(R.id.pick_4);
        mPick5 = (ColorPickView) findViewById(R.id.pick_5);
        mPick1.setShowColor(Color.WHITE);
        mPick2.setShowColor(Color.parseColor("#333333"));
        mPick3.setShowColor(Color.parseColor("#F7F6E9"));
        mPick4.setShowColor(Color.parseColor("#CEE5C9"));
        mPick5.setShowColor(Color.parseColor("#DAF0FB"));
        // The saved default page color seeds the selection, falling back to white when nothing is
        // stored; this class reads the key but never writes it.
        selectColor = SPUtil.getInt(SPKey.DEFAULT_PAGE_BG_COLOR,Color.WHITE);
        mPick1.setOnClickListener(this);
        mPick2.setOnClickListener(this);
        mPick3.setOnClickListener(this);
        mPick4.setOnClickListener(this);
        mPick5.setOnClickListener(this);
        // Limit the color picker row to 375dp on wide screens
        mPickLayout.post(new Runnable() {
            @Override
            public void run() {
                if (mPickLayout.getWidth() > DimeUtil.getDpSize(activity, 375)) {
                    ViewGroup.LayoutParams layoutParams = mPickLayout.getLayoutParams();
                    layoutParams.width = DimeUtil.getDpSize(activity, 375);
                    mPickLayout.setLayoutParams(layoutParams);
                }
            }
        });
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.ok_text).setOnClickListener(this);
        List<PageBeen> list = new ArrayList<>();
        // Both branches add the same ten templates in the same order, so a grid position means the
        // same template in either orientation. Landscape uses the landscape drawables and passes
        // true as the third PageBeen argument.
        if(landscape) {
            list.add(new PageBeen(R.drawable.page_bg_del_s_landscape, activity.getString(R.string.dot_matrix),true));
            list.add(new PageBeen(R.drawable.page_bg_line_s_landscape, activity.getString(R.string.ruled),true));
            list.add(new PageBeen(R.drawable.page_bg_white_landscape, activity.getString(R.string.blank),true));
            list.add(new PageBeen(R.drawable.page_bg_rect_s_landscape, activity.getString(R.string.squares),true));
            list.add(new PageBeen(R.drawable.page_bg_en_s_landscape, activity.getString(R.string.four_line_paper),true));
            list.add(new PageBeen(R.drawable.page_bg_upcm_s_landscape, activity.getString(R.string.todo),true));
            list.add(new PageBeen(R.drawable.page_bg_word_s_landscape, activity.getString(R.string.vocabulary_notebook),true));
            list.add(new PageBeen(R.drawable.page_bg_kner_s_landscape, activity.getString(R.string.cornell),true));
            list.add(new PageBeen(R.drawable.page_bg_day_s_landscape, activity.getString(R.string.daily_plan),true));
            list.add(new PageBeen(R.drawable.page_bg_week_s_landscape, activity.getString(R.string.weekly_plan),true));
        } else {
            list.add(new PageBeen(R.drawable.page_bg_del_s, activity.getString(R.string.dot_matrix)));
            list.add(new PageBeen(R.drawable.page_bg_line_s, activity.getString(R.string.ruled)));
            list.add(new PageBeen(R.drawable.page_bg_white, activity.getString(R.string.blank)));
            list.add(new PageBeen(R.drawable.page_bg_rect_s, activity.getString(R.string.squares)));
            list.add(new PageBeen(R.drawable.page_bg_en_s, activity.getString(R.string.four_line_paper)));
            list.add(new PageBeen(R.drawable.page_bg_upcm_s, activity.getString(R.string.todo)));
            list.add(new PageBeen(R.drawable.page_bg_word_s, activity.getString(R.string.vocabulary_notebook)));
            list.add(new PageBeen(R.drawable.page_bg_kner_s, activity.getString(R.string.cornell)));
            list.add(new PageBeen(R.drawable.page_bg_day_s, activity.getString(R.string.daily_plan)));
            list.add(new PageBeen(R.drawable.page_bg_week_s, activity.getString(R.string.weekly_plan)));
        }
        mAdapter = new PageBgAdapter(activity, list);
        // Ten items give three rows on pads (4+4+2) and four rows elsewhere (3+3+3+1).
        GridLayoutManager manager = new GridLayoutManager(activity, BaseActivity.isPad() ? 4 : 3);
        mPageRecycler.setLayoutManager(manager);
        mPageRecycler.setAdapter(mAdapter);
        mSlideTopLayout.setOnDismissListener(new SlideTopLayout.OnDismissListener() {
            @Override
            public void onDismiss() {
                PageBgSelectDialog.this.dismiss();
            }
        });
        mAdapter.setBgColor(selectColor);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object obj, Object obj2) {
            }
        });
        // This syncs the swatch highlights with the color loaded from preferences; show may
        // replace that color later with the page's own.
        setSelectColor(selectColor);
    }

    /**
     * The comparison is an exact int match on ARGB. For example, 0xFF333333 highlights only the
     * second swatch. A color matching none of the five leaves all swatches unselected but is still
     * passed to the grid and stored.
     */
    public void setSelectColor(int color) {
        mPick1.setSelect(color == mPick1.getShowColor());
        mPick2.setSelect(color == mPick2.getShowColor());
        mPick3.setSelect(color == mPick3.getShowColor());
        mPick4.setSelect(color == mPick4.getShowColor());
        mPick5.setSelect(color == mPick5.getShowColor());
        mAdapter.setBgColor(color);
        mAdapter.notifyDataSetChanged();
        selectColor = color;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.ok_text:
                // Both checks skip applying when no adapter was given or it has no current page;
                // either way the dialog still closes.
                if (mNotePageAdapter != null&&mNotePageAdapter.getCurrentPageLayout() != null) {
                    // The new template is written to the page info before takePageResources is
                    // read from it to build the bitmap.
                    mNotePageAdapter.getCurrentPageLayout().getPageInfo().setPageRes(mAdapter.getSelectRes());
                    Bitmap pageBm = PathUtil.getPageBm(activity, WindowUtil.WINDOW_WIDTH, WindowUtil.WINDOW_HEIGHT, mNotePageAdapter.getCurrentPageLayout().getPageInfo().takePageResources());
                    mNotePageAdapter.getCurrentPageLayout().getNotePageLayout().getPageInfo().setPageBgColor(selectColor);
                    mNotePageAdapter.getCurrentPageLayout().getNotePageLayout().getGraffitiView().setPageBm(pageBm);
                    // The cached bitmap is rebuilt after the new page bitmap is set, so the
                    // drawing shows the new background.
                    mNotePageAdapter.getCurrentPageLayout().getNotePageLayout().getGraffitiView().reFreshCacheBitmap();
                    // Only a NoteEditActivity host persists the change; any other host keeps it in
                    // memory only.
                    if (activity instanceof NoteEditActivity) {
                        ((NoteEditActivity) activity).getPresenter().saveNote(((NoteEditActivity) activity).getPresenter().getNoteInfo(), true);
                    }
                }
                dismiss();
                break;
            case R.id.pick_1:
                // A swatch tap only previews the color in the highlights and grid; nothing reaches
                // the page until OK.
                setSelectColor(selectColor = mPick1.getShowColor());
                break;
            case R.id.pick_2:
                setSelectColor(selectColor = mPick2.getShowColor());
                break;
            case R.id.pick_3:
                setSelectColor(selectColor = mPick3.getShowColor());
                break;
            case R.id.pick_4:
                setSelectColor(selectColor = mPick4.getShowColor());
                break;
            case R.id.pick_5:
                setSelectColor(selectColor = mPick5.getShowColor());
                break;
        }
    }

    /**
     * The adapter is stored after super.show, and the grid and swatches are then preloaded from
     * the current page, overriding the preference color. With a null adapter or no current page,
     * the preference color stays and OK only dismisses.
     */
    public void show(NotePageAdapter notePageAdapter) {
        super.show();
        mNotePageAdapter = notePageAdapter;
        if (notePageAdapter != null && mNotePageAdapter.getCurrentPageLayout() != null) {
            mAdapter.setSelectRes(mNotePageAdapter.getCurrentPageLayout().getPageInfo().takePageSmallResources());
            setSelectColor( mNotePageAdapter.getCurrentPageLayout().getPageInfo().getPageBgColor());
            mAdapter.notifyDataSetChanged();
        }
    }

}
