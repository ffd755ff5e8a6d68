/*
 * A page-style picker that shows a grid of page-template thumbnails and five background-color
 * swatches, and restores the last template and color from SPUtil preferences. The constructors
 * call initView, which inflates the layout, reads the saved color into selectColor and then calls
 * initData. initData builds the thumbnail list for the saved orientation, creates a new adapter,
 * selects the saved page, and ends with setSelectColor to highlight the matching swatch. Tapping a
 * swatch saves the color, repaints the thumbnails and notifies the listener. Tapping a thumbnail
 * reports its resource together with the current color.
 */
package com.lordalix.hinotes.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.adapter.PageBgAdapter;
import com.lordalix.hinotes.been.PageBeen;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.widget.itf.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面样式选择器
 */
public class PageSelectLayout extends LinearLayout implements View.OnClickListener {
    RecyclerView mPageRecycler;

    PageBgAdapter mAdapter;

    ColorPickView mPick1;
    ColorPickView mPick2;
    ColorPickView mPick3;
    ColorPickView mPick4;
    ColorPickView mPick5;

    /**
     * The same list object is reused by every initData call, which clears it first.
     */
    List<PageBeen> data = new ArrayList<>();

    OnPageSelectListener onPageSelectListener;

    /**
     * Replaced in initView by the saved color before initData hands it to the adapter, so the
     * white default only applies until then.
     */
    int selectColor = Color.WHITE;

    public PageSelectLayout(Context context) {
        super(context);
        initView();
    }

    public PageSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PageSelectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_page_select, this, true);

        mPageRecycler = findViewById(R.id.page_list);

        mPick1 = findViewById(R.id.pick_1);
        mPick2 = findViewById(R.id.pick_2);
        mPick3 = findViewById(R.id.pick_3);
        mPick4 = findViewById(R.id.pick_4);
        mPick5 = findViewById(R.id.pick_5);

        mPick1.setShowColor(Color.WHITE);
        mPick2.setShowColor(Color.parseColor("#333333"));
        mPick3.setShowColor(Color.parseColor("#F7F6E9"));
        mPick4.setShowColor(Color.parseColor("#CEE5C9"));
        mPick5.setShowColor(Color.parseColor("#DAF0FB"));


        // This has to come before initData, because initData passes selectColor to the new adapter
        // and to setSelectColor.
        selectColor = SPUtil.getInt(SPKey.DEFAULT_PAGE_BG_COLOR, Color.WHITE);

        mPick1.setOnClickListener(this);
        mPick2.setOnClickListener(this);
        mPick3.setOnClickListener(this);
        mPick4.setOnClickListener(this);
        mPick5.setOnClickListener(this);


        // Runs last because it ends with setSelectColor, which dereferences all five swatches and
        // mAdapter.
        initData();

    }

    /**
     * Highlights every swatch whose color equals the argument exactly as an int. A color that
     * matches none leaves all swatches unselected but is still saved and applied to the adapter.
     * The selectColor field is not changed here, so the swatch handlers assign it first.
     */
    public void setSelectColor(int color) {
        mPick1.setSelect(color == mPick1.getShowColor());
        mPick2.setSelect(color == mPick2.getShowColor());
        mPick3.setSelect(color == mPick3.getShowColor());
        mPick4.setSelect(color == mPick4.getShowColor());
        mPick5.setSelect(color == mPick5.getShowColor());

        // Saved on every call, including the call at the end of initData, which writes back the
        // value it just read.
        SPUtil.putInt(SPKey.DEFAULT_PAGE_BG_COLOR, color);

        mAdapter.setBgColor(color);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * The selection lives in the adapter, so this only works after initData has created mAdapter.
     */
    public int getSelectPage() {
        return mAdapter.getSelectRes();
    }


    public void setSelectPage(int res) {
        mAdapter.setSelectRes(res);
    }


    private String getString(int res) {
        return getContext().getString(res);
    }


    @Override
    public void onClick(View v) {
        int pageCode;
        switch (v.getId()) {
            case R.id.ok_text:
                // Converts the adapter's selected drawable back to a code and saves it as the
                // default page. Thumbnail taps do not save it.
                pageCode = PageInfo.takeCodeByRes(mAdapter.getSelectRes());
                SPUtil.putInt(SPKey.DEFAULT_PAGE, pageCode);

                if (onPageSelectListener != null) {
                    onPageSelectListener.onPageSelect(mAdapter.getSelectRes(), selectColor);
                }

                break;
            case R.id.pick_1:
                // Each swatch case follows the same steps: take the swatch's shown color, apply
                // and save it through setSelectColor, then report the current page and the new
                // color.
                selectColor = mPick1.getShowColor();
                setSelectColor(selectColor);

                if (onPageSelectListener != null) {
                    onPageSelectListener.onPageSelect(mAdapter.getSelectRes(), selectColor);
                }

                break;
            case R.id.pick_2:
                selectColor = mPick2.getShowColor();
                setSelectColor(selectColor);

                if (onPageSelectListener != null) {
                    onPageSelectListener.onPageSelect(mAdapter.getSelectRes(), selectColor);
                }

                break;
            case R.id.pick_3:
                selectColor = mPick3.getShowColor();
                setSelectColor(selectColor);

                if (onPageSelectListener != null) {
                    onPageSelectListener.onPageSelect(mAdapter.getSelectRes(), selectColor);
                }

                break;
            case R.id.pick_4:
                selectColor = mPick4.getShowColor();
                setSelectColor(selectColor);

                if (onPageSelectListener != null) {
                    onPageSelectListener.onPageSelect(mAdapter.getSelectRes(), selectColor);
                }

                break;
            case R.id.pick_5:
                selectColor = mPick5.getShowColor();
                setSelectColor(selectColor);

                if (onPageSelectListener != null) {
                    onPageSelectListener.onPageSelect(mAdapter.getSelectRes(), selectColor);
                }
                break;
        }
    }


    public void initData() {
        // Clearing first stops repeated public calls from adding duplicates. Both orientations add
        // ten entries, with the labels in the same order.
        data.clear();

        boolean isLandscape = SPUtil.getBoolean(SPKey.DEFAULT_PAGE_LANDSCAPE, false);

        if (isLandscape) {
            data.add(new PageBeen(R.drawable.page_dotted_land, getString(R.string.TNE_0015), true));
            data.add(new PageBeen(R.drawable.page_college_ruled_land, getString(R.string.TNE_0013), true));
            data.add(new PageBeen(R.drawable.page_blank_land, getString(R.string.TNE_0003), true));
            data.add(new PageBeen(R.drawable.page_grid_land, getString(R.string.TNE_0019), true));
            data.add(new PageBeen(R.drawable.page_wide_ruled_land, getString(R.string.TNE_0004), true));
            data.add(new PageBeen(R.drawable.page_small_grid_land, getString(R.string.TNE_0023), true));
            data.add(new PageBeen(R.drawable.page_bgrid_land, getString(R.string.TNE_0021), true));
            data.add(new PageBeen(R.drawable.page_cornell_land, getString(R.string.TNE_0005), true));
            data.add(new PageBeen(R.drawable.page_agrid_land, getString(R.string.TNE_0002), true));
            data.add(new PageBeen(R.drawable.page_graph_letter_grid_land, getString(R.string.TNE_0001), true));
        } else {
            data.add(new PageBeen(R.drawable.page_dotted, getString(R.string.TNE_0015), false));
            data.add(new PageBeen(R.drawable.page_college_ruled, getString(R.string.TNE_0013), false));
            data.add(new PageBeen(R.drawable.page_blank, getString(R.string.TNE_0003), false));
            data.add(new PageBeen(R.drawable.page_grid, getString(R.string.TNE_0019), false));
            data.add(new PageBeen(R.drawable.page_wide_ruled, getString(R.string.TNE_0004), false));
            data.add(new PageBeen(R.drawable.page_small_grid, getString(R.string.TNE_0023), false));
            data.add(new PageBeen(R.drawable.page_bgrid, getString(R.string.TNE_0021), false));
            data.add(new PageBeen(R.drawable.page_cornell, getString(R.string.TNE_0005), false));
            data.add(new PageBeen(R.drawable.page_agrid, getString(R.string.TNE_0002), false));
            data.add(new PageBeen(R.drawable.page_graph_letter_grid, getString(R.string.TNE_0001), false));
        }

        // A new adapter replaces any previous one on each call, so the color, the selection and
        // the click listener are all set up again below.
        mAdapter = new PageBgAdapter(getContext(), data);

        mAdapter.setBgColor(selectColor);


        // Falls back to code 2 when no page has been saved.
        int pageCode = SPUtil.getInt(SPKey.DEFAULT_PAGE, 2);

        // The mapping c → -c-1 turns non-negative codes into negative ones and back, and it is its
        // own inverse. For example, a saved 2 in landscape becomes -3, and a saved -3 in portrait
        // becomes 2. Codes that already match the orientation pass through unchanged.
        if ((isLandscape && pageCode >= 0) || (!isLandscape && pageCode < 0)) {
            // 横向页面使用负数编码，转换到当前方向对应的编码
            pageCode = -pageCode - 1;
        }

        // Looks up the thumbnail drawable for the code in the current orientation and marks it as
        // selected in the adapter.
        mAdapter.setSelectRes(PageInfo.takeSmallPageResourcesByCode(pageCode));


        // The grid uses four columns when MyApplication.isPad() is true and three otherwise.
        GridLayoutManager manager = new GridLayoutManager(getContext(), MyApplication.isPad() ? 4 : 3);
        mPageRecycler.setLayoutManager(manager);
        mPageRecycler.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data, Object extra) {
                // Reports the tapped item's drawable with the current color, but does not save a
                // default page.
                PageBeen item = (PageBeen) data;

                if (onPageSelectListener != null) {
                    onPageSelectListener.onPageSelect(item.getRes(), selectColor);
                }
            }
        });


        // Syncs the swatch highlights and the adapter color with the restored selectColor.
        setSelectColor(selectColor);

    }

    public void setOnPageSelectListener(OnPageSelectListener onPageSelectListener) {
        this.onPageSelectListener = onPageSelectListener;
    }

    public OnPageSelectListener getOnPageSelectListener() {
        return onPageSelectListener;
    }

    public int getSelectColor() {
        return selectColor;
    }

    /**
     * Receives the drawable resource of the chosen page and the background color as an ARGB int.
     */
    public interface OnPageSelectListener {
        void onPageSelect(int resourid, int bgColor);

    }


}
