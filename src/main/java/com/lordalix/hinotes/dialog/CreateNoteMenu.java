/*
 * Runs the note-creation dialog, in which the user picks a cover and a paper page on two tabbed
 * pages and previews both above the tabs. The cover and page selection layouts report picks
 * through listeners that refresh the preview images. Page picks and the portrait or landscape
 * choice are stored in preferences under DEFAULT_PAGE and DEFAULT_PAGE_LANDSCAPE. Orientation is
 * encoded in the sign of the stored page code: a negative code means landscape. The OK button
 * stores the final page code and orientation before it calls the caller's listener, and callers
 * then read getNoteName and getSelectResources.
 */
package com.lordalix.hinotes.dialog;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.activity.MainActivity;
import com.lordalix.hinotes.adapter.CreateMenuAdapter;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.HiUMEvent;
import com.lordalix.hinotes.util.InputUtil;
import com.lordalix.hinotes.util.WindowUtil;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.widget.CreateNoteLayout;
import com.lordalix.hinotes.widget.PageSelectLayout;
import com.lordalix.hinotes.widget.SlideTopLayout;

import java.util.ArrayList;
import java.util.List;

public class CreateNoteMenu extends BaseDialog implements View.OnClickListener {

    private final String TAG = getClass().getSimpleName();
    /**
     * These view and layout references are reassigned by every initView call, so after show they
     * point at the newly set content view.
     */
    ViewPager mViewPager;
    TabLayout mTabLayout;
    ImageView mCoverImg, mPageImg, mOrientationImg;
    EditText mNameEd;
    CardView mCoverCard, mPageCard;
    CreateNoteLayout mCreateNoteLayout;
    PageSelectLayout mPageSelectLayout;
    CreateMenuAdapter mAdapter;
    /**
     * Caller callback that runs when OK is confirmed, whether by the button wired in show or by
     * ok().
     */
    View.OnClickListener onOkClickListener;

    //用于标识是否点击的是封面界面   默认是
    boolean isCoverSelectPage = true;

    /**
     * Builds the whole view tree at once, and show builds it again before the dialog appears.
     */
    public CreateNoteMenu(BaseActivity activity) {
        super(activity);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_create_note);
        // A tablet gets a fixed-size dialog. A phone gets a sheet that is 10dp shorter than the
        // window and uses the bottom-out style.
        if (BaseActivity.isPad()) {
            setScreenBaseOnMM(523, 701);
        } else {
            setScreen(-1, (int) (WindowUtil.WINDOW_HEIGHT - DimeUtil.getDpSize(activity, 10)));
            setBottomOutStyle();
        }
        mViewPager = findViewById(R.id.view_page);
        mTabLayout = findViewById(R.id.tab_layout);
        mCoverImg = findViewById(R.id.cover_img);
        mPageImg = findViewById(R.id.page_img);
        mNameEd = findViewById(R.id.name_ed);
        mCoverCard = findViewById(R.id.cover_card);
        mPageCard = findViewById(R.id.page_card);
        mOrientationImg = findViewById(R.id.img_orientation);
        findViewById(R.id.content_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the background hides the soft keyboard, but only when it is open. This
                // cast requires the owning activity to be a MainActivity, or the tap throws.
                if (((MainActivity) activity).getKeyboardHeight() > 0) {
                    mNameEd.clearFocus();
                    InputUtil.showInputEnable(activity, false, null);
                }
            }
        });
        mPageImg.setOnClickListener(this);
        mCoverImg.setOnClickListener(this);
        mOrientationImg.setOnClickListener(this);
        SlideTopLayout slideTopLayout = findViewById(R.id.slide_layout);
        // The slide layout may be absent from the inflated layout. When it is present, sliding it
        // away closes the dialog.
        if (slideTopLayout != null) {
            slideTopLayout.setOnDismissListener(new SlideTopLayout.OnDismissListener() {
                @Override
                public void onDismiss() {
                    CreateNoteMenu.this.dismiss();
                }
            });
        }
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
            }
        });
        mCreateNoteLayout = new CreateNoteLayout(activity);
        mCreateNoteLayout.setOnCoverSelectListener(new CreateNoteLayout.OnCoverSelectListener() {
            @Override
            public void onCoverSelect(int res) {
                // A cover whose code is 1 is treated as the blank cover. It gets a transparent
                // background and a 5dp elevation so its outline still shows, while any other cover
                // lies flat.
                int code = PageInfo.takeCodeByRes(res);
                boolean isEmpty = code == 1;
                if (isEmpty) {
                    mCoverImg.setBackgroundColor(Color.TRANSPARENT);
                    mCoverCard.setCardElevation(DimeUtil.getDpSize(activity, 5));
                    isCoverSelectPage = false;
                } else {
                    isCoverSelectPage = true;
                    mCoverCard.setCardElevation(0);
                }
                Glide.with(activity).load(res).into(mCoverImg);
            }
        });
        mPageSelectLayout = new PageSelectLayout(activity);
        mPageSelectLayout.setOnPageSelectListener(new PageSelectLayout.OnPageSelectListener() {
            @Override
            public void onPageSelect(int res, int bgColor) {
                Glide.with(activity).load(res).into(mPageImg);
                SPUtil.putInt(SPKey.DEFAULT_PAGE, PageInfo.takeCodeByRes(res));
                mPageImg.setBackgroundColor(bgColor);
            }
        });
        // Seeds both previews from the selection layouts' current state, so they show something
        // before any pick is made.
        mPageImg.setImageResource(mPageSelectLayout.getSelectPage());
        mPageImg.setBackgroundColor(mPageSelectLayout.getSelectColor());
        mCoverImg.setImageResource(mCreateNoteLayout.getSelectResources());
        mCoverCard.setCardElevation(DimeUtil.getDpSize(activity, 5));
        // A limit of 2 keeps both tab pages (cover and paper) alive while the user swipes between
        // them.
        mViewPager.setOffscreenPageLimit(2);
        List<View> views = new ArrayList<>();
        views.add(mCreateNoteLayout);
        views.add(mPageSelectLayout);
        List<String> titles = new ArrayList<>();
        titles.add(activity.getString(R.string.cover));
        titles.add(activity.getString(R.string.paper));
        mAdapter = new CreateMenuAdapter(views, titles);
        // Binding the tabs before the adapter is set still works, because TabLayout follows the
        // pager's adapter change and builds the "cover" and "paper" tabs from the adapter's
        // titles.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setAdapter(mAdapter);

        getContentView().findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateNoteMenu.this.dismiss();
            }
        });

        //重新设置横竖版
        changePageOrientation(SPUtil.getBoolean(SPKey.DEFAULT_PAGE_LANDSCAPE, false));
    }

    /**
     * 获取当前被选中的资源Id
     */
    public int getSelectResources() {
        // Besides returning the chosen cover drawable, this reports an analytics event that
        // carries a label for that cover.
        int selectResource = mCreateNoteLayout.getSelectResources();
        // This label is kept for any resource that no case below matches, including the blank
        // cover.
        String cover = "空白";
        switch (selectResource) {
            case R.drawable.icon_baw_1:
                cover = "简约-四角";
                break;
            case R.drawable.icon_baw_2:
                cover = "简约-圆";
                break;
            case R.drawable.icon_baw_3:
                cover = "简约-五角";
                break;
            case R.drawable.icon_baw_4:
                cover = "简约-三角";
                break;
            case R.drawable.icon_baw_5:
                cover = "简约-六角";
                break;
            case R.drawable.icon_cover_standard_1:
                cover = "标准-黑";
                break;
            case R.drawable.icon_cover_standard_2:
                cover = "标准-红";
                break;
            case R.drawable.icon_cover_standard_3:
                cover = "标准-蓝";
                break;
            case R.drawable.icon_cover_standard_4:
                cover = "标准-绿";
                break;
            case R.drawable.icon_cover_standard_5:
                cover = "标准-紫";
                break;
            case R.drawable.icon_cover_creativity_1:
                cover = "创意-绿";
                break;
            case R.drawable.icon_cover_creativity_2:
                cover = "创意-LordalixNote-四方体";
                break;
            case R.drawable.icon_cover_creativity_3:
                cover = "创意-五角星";
                break;
            case R.drawable.icon_cover_creativity_4:
                cover = "创意-三圈";
                break;
            case R.drawable.icon_cover_creativity_5:
                cover = "创意-LordalixNote-发纹";
                break;
            case R.drawable.icon_cover_tradition_1:
                cover = "国风-白-船夫";
                break;
            case R.drawable.icon_cover_tradition_2:
                cover = "国风-红-日月山河";
                break;
            case R.drawable.icon_cover_tradition_3:
                cover = "国风-蓝-白鹤奔月";
                break;
            case R.drawable.icon_cover_tradition_4:
                cover = "国风-黄-云山";
                break;
            case R.drawable.icon_cover_tradition_5:
                cover = "国风-黑-煤球";
                break;
            case R.drawable.icon_business_1:
                cover = "商务-灰";
                break;
            case R.drawable.icon_business_2:
                cover = "商务-亚麻";
                break;
            case R.drawable.icon_business_3:
                cover = "商务-红";
                break;
            case R.drawable.icon_business_4:
                cover = "商务-黑";
                break;
            case R.drawable.icon_business_5:
                cover = "商务-绿";
                break;
        }
        // The event fires on every call, so each call counts as one more cover report.
        HiUMEvent.event(HiUMEvent.KEY_COVER, cover);
        return selectResource;
    }

    public void setOnOkClickListener(View.OnClickListener onOkClickListener) {
        // Only one listener is kept, and a later call replaces the earlier one.
        this.onOkClickListener = onOkClickListener;
    }

    /**
     * 获取笔记名称
     */
    public String getNoteName() {
        // Returns the text exactly as typed and may be empty. Trimming or validation is up to the
        // caller.
        return mNameEd.getText().toString();
    }

    @Override
    public void show() {
        // Rebuilding the views here resets the previews, tabs and name field to the selection
        // layouts' defaults and the stored orientation. Because of this, the OK listener has to be
        // attached after initView, on the fresh content view.
        initView();
        getContentView().findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored page code decides orientation by its sign. For example, a code of -3
                // saves CURRENT_PAGE_LANDSCAPE as true, and 2 saves it as false.
                int pageCode = PageInfo.takeCodeByRes(mPageSelectLayout.getSelectPage());
                SPUtil.putInt(SPKey.DEFAULT_PAGE, pageCode);
                SPUtil.putBoolean(SPKey.CURRENT_PAGE_LANDSCAPE, pageCode < 0);
                if (onOkClickListener != null) onOkClickListener.onClick(v);

            }
        });
        super.show();
    }

    @Override
    public void onClick(View v) {
        // The two preview images jump to their tab: the page preview goes to index 1 and the cover
        // preview to index 0.
        switch (v.getId()) {
            //控制用的旋转按钮
            case R.id.img_orientation:
                // Flips the stored landscape flag rather than reading the icon's state, so the
                // preferences stay the single source of truth.
                changePageOrientation(!SPUtil.getBoolean(SPKey.DEFAULT_PAGE_LANDSCAPE, false));
                break;
            case R.id.page_img:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.cover_img:
                mViewPager.setCurrentItem(0);
                break;
        }
    }

    public void ok() {
        // Calls the caller's listener directly with the OK button as the view. Unlike a tap on the
        // button, it does not store the page code or the orientation.
        if (onOkClickListener != null) onOkClickListener.onClick(getContentView().findViewById(R.id.ok_btn));
    }


    /**
     * 改变笔记页尺寸
     */
    private void changePageOrientation(boolean isLandscape) {
        // When no page has been stored yet, the code falls back to 2, which is a portrait code.
        int currentPage = SPUtil.getInt(SPKey.DEFAULT_PAGE, 2);
        int width, height;
        if (MyApplication.isPad()) {
            if (!isLandscape) {
                // Portrait needs a code of 0 or more, so a landscape code c becomes -c-1. For
                // example, -3 becomes 2, and a code that is already portrait is kept.
                currentPage = currentPage < 0 ? -currentPage - 1 : currentPage;
                mOrientationImg.setImageResource(R.drawable.ic_portrait);
                width = DimeUtil.dip2px(getContext(), 104);
                height = DimeUtil.dip2px(getContext(), 138);
            } else {
                // Landscape needs a negative code, so a portrait code c becomes -c-1. For example,
                // 2 becomes -3 and 0 becomes -1. This mapping is the exact inverse of the portrait
                // case.
                currentPage = currentPage >= 0 ? -currentPage - 1 : currentPage;
                mOrientationImg.setImageResource(R.drawable.ic_landscape);
                width = DimeUtil.dip2px(getContext(), 104);
                // The landscape preview keeps the portrait width and divides by 1.32 for the
                // height. For example, a width of 312px gives 236px, because the cast truncates
                // 236.36.
                height = (int) (width / 1.32F);
            }
        } else {
            if (!isLandscape) {
                currentPage = currentPage < 0 ? -currentPage - 1 : currentPage;
                mOrientationImg.setImageResource(R.drawable.ic_portrait);
                width = DimeUtil.dip2px(getContext(), 95);
                height = DimeUtil.dip2px(getContext(), 127);
            } else {
                currentPage = currentPage >= 0 ? -currentPage - 1 : currentPage;
                mOrientationImg.setImageResource(R.drawable.ic_landscape);
                width = DimeUtil.dip2px(getContext(), 95);
                // This uses the same 1.32 ratio as the tablet case. For example, a width of 285px
                // gives a height of 215px.
                height = (int) (width / 1.32F);
            }
        }

        // This cast requires the page card's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPageCard.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        mPageCard.setLayoutParams(layoutParams);

        // The selection layout and the preview are both pointed at the small page resource for the
        // converted code, so they show the same page in the new orientation.
        mPageSelectLayout.setSelectPage(PageInfo.takeSmallPageResourcesByCode(currentPage));
        Glide.with(activity).load(PageInfo.takeSmallPageResourcesByCode(currentPage)).into(mPageImg);
        //存储当前模式
        SPUtil.putBoolean(SPKey.DEFAULT_PAGE_LANDSCAPE, isLandscape);
        // The converted code is saved, so any later sign check agrees with the stored landscape
        // flag.
        SPUtil.putInt(SPKey.DEFAULT_PAGE, currentPage);
        // initData runs after the preferences are written, so the page grid is rebuilt from the
        // new state.
        mPageSelectLayout.initData();

    }

}
