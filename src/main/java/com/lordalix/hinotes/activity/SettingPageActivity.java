/*
 * Lets the user choose the default page template and page background colour, stores them and
 * returns the template to the caller. A grid driven by PageBgAdapter shows portrait and landscape
 * previews of ten layouts and tracks the selected one. Five ColorPickView swatches set the colour
 * that the adapter draws behind every preview. Starting values come from stored preferences.
 * Confirming stores the page code, the landscape flag and the colour, then returns the code and
 * name with RESULT_OK; cancelling finishes without storing anything or setting a result.
 */
package com.lordalix.hinotes.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.pad.PadSettingPageActivity;
import com.lordalix.hinotes.adapter.PageBgAdapter;
import com.lordalix.hinotes.been.PageBeen;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.presenter.BasePresenter;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.widget.ColorPickView;
import com.lordalix.hinotes.widget.itf.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SettingPageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * SettingActivity.onActivityResult compares against this constant to recognise the result of
     * this screen.
     */
    public static final int REQUEST_CODE = 20220409 ;

    /**
     * The colour currently chosen; it starts from the stored default and is written back to
     * storage only when the choice is confirmed.
     */
    int selectColor = Color.WHITE;

    RecyclerView mPageRecycler;
    LinearLayout mPickLayout;

    ColorPickView mPick1,mPick2,mPick3,mPick4,mPick5;

    PageBgAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_page);
        initView();
    }

    private void initView() {

        setStatusColor(Color.parseColor("#FFF5F5F6") , true);

        mPageRecycler = findViewById(R.id.page_list);
        mPickLayout = findViewById(R.id.pick_layout);
        mPick1 = findViewById(R.id.pick_1);
        mPick2 = findViewById(R.id.pick_2);
        mPick3 = findViewById(R.id.pick_3);
        mPick4 = findViewById(R.id.pick_4);
        mPick5 = findViewById(R.id.pick_5);

        // These five colours are all different, so a given colour matches at most one swatch in
        // setSelectColor.
        mPick1.setShowColor(Color.WHITE);
        mPick2.setShowColor(Color.parseColor("#333333"));
        mPick3.setShowColor(Color.parseColor("#F7F6E9"));
        mPick4.setShowColor(Color.parseColor("#CEE5C9"));
        mPick5.setShowColor(Color.parseColor("#DAF0FB"));

        // A stored colour that matches no swatch leaves every swatch unselected, but the adapter
        // still draws it as the preview background.
        selectColor = SPUtil.getInt(SPKey.DEFAULT_PAGE_BG_COLOR , Color.WHITE);

        mPick1.setOnClickListener(this);
        mPick2.setOnClickListener(this);
        mPick3.setOnClickListener(this);
        mPick4.setOnClickListener(this);
        mPick5.setOnClickListener(this);

        // Posted so that the width is read after layout; a row wider than 375 dp is capped at 375
        // dp, and a narrower row keeps its width.
        mPickLayout.post(new Runnable() {
            @Override
            public void run() {
                if (mPickLayout.getWidth() > DimeUtil.getDpSize(context , 375)){
                    ViewGroup.LayoutParams layoutParams = mPickLayout.getLayoutParams();
                    layoutParams.width = DimeUtil.getDpSize(context , 375);
                    mPickLayout.setLayoutParams(layoutParams);
                }
            }
        });

        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.ok_text).setOnClickListener(this);

        // The ten layouts in portrait order, followed by the same ten in landscape, marked by the
        // extra true argument; the adapter tracks the selected item by its drawable resource.
        List<PageBeen> mPageList = new ArrayList<>();
        mPageList.add(new PageBeen(R.drawable.page_bg_del_s , getString(R.string.dot_matrix)));
        mPageList.add(new PageBeen(R.drawable.page_bg_line_s , getString(R.string.ruled)));
        mPageList.add(new PageBeen(R.drawable.page_bg_white , getString(R.string.blank)));
        mPageList.add(new PageBeen(R.drawable.page_bg_rect_s , getString(R.string.squares)));
        mPageList.add(new PageBeen(R.drawable.page_bg_en_s , getString(R.string.four_line_paper)));
        mPageList.add(new PageBeen(R.drawable.page_bg_upcm_s , getString(R.string.todo)));
        mPageList.add(new PageBeen(R.drawable.page_bg_word_s , getString(R.string.vocabulary_notebook)));
        mPageList.add(new PageBeen(R.drawable.page_bg_kner_s , getString(R.string.cornell)));
        mPageList.add(new PageBeen(R.drawable.page_bg_day_s , getString(R.string.daily_plan)));
        mPageList.add(new PageBeen(R.drawable.page_bg_week_s , getString(R.string.weekly_plan)));
        mPageList.add(new PageBeen(R.drawable.page_bg_del_s_landscape , getString(R.string.dot_matrix) , true));
        mPageList.add(new PageBeen(R.drawable.page_bg_line_s_landscape , getString(R.string.ruled) , true));
        mPageList.add(new PageBeen(R.drawable.page_bg_white_landscape , getString(R.string.blank) , true));
        mPageList.add(new PageBeen(R.drawable.page_bg_rect_s_landscape , getString(R.string.squares) , true));
        mPageList.add(new PageBeen(R.drawable.page_bg_en_s_landscape , getString(R.string.four_line_paper) , true));
        mPageList.add(new PageBeen(R.drawable.page_bg_upcm_s_landscape , getString(R.string.todo) , true));
        mPageList.add(new PageBeen(R.drawable.page_bg_word_s_landscape , getString(R.string.vocabulary_notebook) , true));
        mPageList.add(new PageBeen(R.drawable.page_bg_kner_s_landscape , getString(R.string.cornell) , true));
        mPageList.add(new PageBeen(R.drawable.page_bg_day_s_landscape , getString(R.string.daily_plan) , true));
        mPageList.add(new PageBeen(R.drawable.page_bg_week_s_landscape , getString(R.string.weekly_plan) , true));

        mAdapter = new PageBgAdapter(context , mPageList);
        // Maps the stored page code, 2 when none is stored, to its small preview drawable, so the
        // matching grid item starts out selected.
        mAdapter.setSelectRes(PageInfo.takeSmallPageResourcesByCode(SPUtil.getInt(SPKey.DEFAULT_PAGE , 2)));
        // Four columns on pads and three otherwise, so twenty items fill five or seven rows.
        GridLayoutManager manager = new GridLayoutManager(context , isPad() ? 4 : 3);

        mPageRecycler.setLayoutManager(manager);
        mPageRecycler.setAdapter(mAdapter);
        mAdapter.setBgColor(selectColor);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object itemData, Object data) {

            }
        });


        // Applies the starting colour to the swatches and the previews in one pass.
        setSelectColor(selectColor);
    }

    /**
     * Marks the swatch whose shown colour equals the given colour and unmarks the rest, then
     * refreshes every preview with that background through notifyDataSetChanged.
     */
    public void setSelectColor(int color){
        mPick1.setSelect(color == mPick1.getShowColor());
        mPick2.setSelect(color == mPick2.getShowColor());
        mPick3.setSelect(color == mPick3.getShowColor());
        mPick4.setSelect(color == mPick4.getShowColor());
        mPick5.setSelect(color == mPick5.getShowColor());

        mAdapter.setBgColor(color);
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.pick_1:
                // Each swatch tap only changes the state held here; nothing is stored until
                // ok_text is pressed.
                selectColor = mPick1.getShowColor();
                setSelectColor(selectColor);
                break;
            case R.id.pick_2:
                selectColor = mPick2.getShowColor();
                setSelectColor(selectColor);
                break;
            case R.id.pick_3:
                selectColor = mPick3.getShowColor();
                setSelectColor(selectColor);
                break;
            case R.id.pick_4:
                selectColor = mPick4.getShowColor();
                setSelectColor(selectColor);
                break;
            case R.id.pick_5:
                selectColor = mPick5.getShowColor();
                setSelectColor(selectColor);
                break;

            case R.id.cancel_btn:
                // Finishing without setResult returns RESULT_CANCELED, so SettingActivity leaves
                // its page name unchanged.
                finish();
                break;
            case R.id.ok_text:

                // The code is looked up from the selected preview drawable, so the stored and
                // returned values follow the highlighted grid item and not the order of the list.
                int pageType = PageInfo.takeCodeByRes(mAdapter.getSelectRes());

                setResult(RESULT_OK);
                Intent intent = new Intent();
                intent.putExtra("code" , pageType);
                intent.putExtra("name" , mAdapter.getName());
                // The caller reads "name" from this intent; the code, landscape flag and colour
                // are also stored, and both this screen and SettingActivity read them as their
                // starting values.
                setResult(RESULT_OK , intent);
                SPUtil.putInt(SPKey.DEFAULT_PAGE , pageType);
                // negative page codes are landscape pages
                SPUtil.putBoolean(SPKey.DEFAULT_PAGE_LANDSCAPE , pageType < 0);
                SPUtil.putInt(SPKey.DEFAULT_PAGE_BG_COLOR , selectColor);
                finish();

                break;
        }
    }

    /**
     * Takes a BaseActivity so the result goes back to that activity; the pad variant is picked by
     * isPad(), and both variants use REQUEST_CODE.
     */
    public static void startSettingPageActivityForResult(BaseActivity activity ){
        Intent intent = new Intent(activity , isPad() ? PadSettingPageActivity.class : SettingPageActivity.class);
        activity.startActivityForResult(intent , REQUEST_CODE);
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is created; the screen works directly with SPUtil, PageInfo and its
        // adapter.
        return null;
    }
}
