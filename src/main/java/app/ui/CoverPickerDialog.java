/*
 * Dialog for choosing a notebook cover and page style, with orientation and page size kept in
 * SPUtil preferences. initViews inflates the layout and sizes the dialog: a fixed dp size on pads,
 * and on phones full width with a bottom style. It wires the three page-size options, a two-tab
 * pager holding a CoverSelectView (tab 0) and a PageSelectLayout (tab 1), and the arrow and
 * landscape views, then applies the saved orientation. show runs initViews again before showing,
 * so each opening builds fresh views and listeners. reportCoverSelection sends an analytics label
 * for the chosen cover and returns its drawable id.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.lordalix.hinotes.HiConfig;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.widget.PageSelectLayout;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

import java.util.ArrayList;

public class CoverPickerDialog extends ProgressDialog implements View.OnClickListener {
    public PageSelectLayout pageSelector;
    public ImageView landscapeToggle;
    public TabLayout tabLayout;
    public CardView previewCard;
    public View optionThree;
    public View optionTwo;
    public View optionOne;
    public CardView shadowCard;
    public CoverSelectView coverPicker;
    public ImageView iconOne;
    public ImageView leftArrow;
    public ImageView iconTwo;
    public ViewPager pager;
    public TabPagerAdapter pagerAdapter;
    public ImageView iconThree;
    public ImageView nextArrow;
    public EditText searchInput;
    /**
     * Receives the OK click (PageSizeClickListener 0) after the page choice is stored; the home
     * screen sets it to create the note.
     */
    public NoteListClickListener pageBinder;

    /**
     * Builds the views at once so fields such as searchInput are set before show.
     */
    public CoverPickerDialog(BaseActivity activity) {
        super(activity);
        initViews();
    }

    public final String getInputText() {
        return this.searchInput.getText().toString();
    }

    /**
     * The arrows jump the pager to the cover tab (0) or the page tab (1), matching the order pages
     * are added in initViews.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.cover_landscape_toggle:
                // Flips the stored flag, not the toggle's look, so repeated taps alternate
                // relative to what is saved.
                setLandscape(!SPUtil.getBoolean(SPKey.DEFAULT_PAGE_LANDSCAPE, false));
                return;
            case R.id.cover_left_arrow:
                this.pager.setCurrentItem(0);
                return;
            case R.id.cover_next_arrow:
                this.pager.setCurrentItem(1);
                return;
            default:
                return;
        }
    }

    @Override
    public void show() {
        initViews();
        // The cancel view is looked up in the decor view and gets listener code 0.
        getDecorView2().findViewById(R.id.cover_cancel).setOnClickListener(new PageSizeClickListener(this, 0));
        super.show();
    }

    /**
     * Each known cover drawable maps to a fixed text label; any other id, including the initial
     * cover_default, falls to the default label.
     */
    public final int reportCoverSelection() {
        String str;
        int selectResources = this.coverPicker.getSelectResources();
        switch (selectResources) {
            case R.drawable.icon_baw_1:
                str = "简约-四角";
                break;
            case R.drawable.icon_baw_2:
                str = "简约-圆";
                break;
            case R.drawable.icon_baw_3:
                str = "简约-五角";
                break;
            case R.drawable.icon_baw_4:
                str = "简约-三角";
                break;
            case R.drawable.icon_baw_5:
                str = "简约-六角";
                break;
            case R.drawable.icon_business_1:
                str = "商务-灰";
                break;
            case R.drawable.icon_business_2:
                str = "商务-亚麻";
                break;
            case R.drawable.icon_business_3:
                str = "商务-红";
                break;
            case R.drawable.icon_business_4:
                str = "商务-黑";
                break;
            case R.drawable.icon_business_5:
                str = "商务-绿";
                break;
            case R.drawable.icon_cover_creativity_1:
                str = "创意-绿";
                break;
            case R.drawable.icon_cover_creativity_2:
                str = "创意-Inkwell-四方体";
                break;
            case R.drawable.icon_cover_creativity_3:
                str = "创意-五角星";
                break;
            case R.drawable.icon_cover_creativity_4:
                str = "创意-三圈";
                break;
            case R.drawable.icon_cover_creativity_5:
                str = "创意-Inkwell-发纹";
                break;
            case R.drawable.icon_cover_standard_1:
                str = "标准-黑";
                break;
            case R.drawable.icon_cover_standard_2:
                str = "标准-红";
                break;
            case R.drawable.icon_cover_standard_3:
                str = "标准-蓝";
                break;
            case R.drawable.icon_cover_standard_4:
                str = "标准-绿";
                break;
            case R.drawable.icon_cover_standard_5:
                str = "标准-紫";
                break;
            case R.drawable.icon_cover_tradition_1:
                str = "国风-白-船夫";
                break;
            case R.drawable.icon_cover_tradition_2:
                str = "国风-红-日月山河";
                break;
            case R.drawable.icon_cover_tradition_3:
                str = "国风-蓝-白鹤奔月";
                break;
            case R.drawable.icon_cover_tradition_4:
                str = "国风-黄-云山";
                break;
            case R.drawable.icon_cover_tradition_5:
                str = "国风-黑-煤球";
                break;
            default:
                str = "空白";
                break;
        }
        Analytics.report("click_yes", str);
        // Returns the raw drawable id so the caller can use the chosen cover directly.
        return selectResources;
    }

    /**
     * DEFAULT_PAGE encodes orientation in its sign. Portrait code 2 becomes landscape -(2)-1 = -3,
     * and -3 becomes -(-3)-1 = 2. The sign checks stop a value from being converted twice. The
     * preview card is then resized, and page selector, preview image and preferences are updated.
     */
    public final void setLandscape(boolean z) {
        int i;
        int i2;
        // Landscape pages are stored as negative codes (-code - 1).
        int i3 = SPUtil.getInt(SPKey.DEFAULT_PAGE, 2);
        // Pads use 104 dp wide previews and phones 95 dp; portrait heights are fixed at 138 and
        // 127 dp.
        if (MyApplication.isPad()) {
            if (!z) {
                if (i3 < 0) {
                    i3 = (-i3) - 1;
                }
                this.landscapeToggle.setImageResource(R.drawable.ic_portrait);
                i2 = DensityUtil.dpToPx(getContext(), 104.0f);
                i = DensityUtil.dpToPx(getContext(), 138.0f);
            } else {
                if (i3 >= 0) {
                    i3 = (-i3) - 1;
                }
                this.landscapeToggle.setImageResource(R.drawable.ic_landscape);
                i2 = DensityUtil.dpToPx(getContext(), 104.0f);
                // Landscape height comes from the width divided by HiConfig.DEFAULT_HW_RATE.
                i = (int) ((double) i2 / (double) HiConfig.DEFAULT_HW_RATE);
            }
        } else if (!z) {
            if (i3 < 0) {
                i3 = (-i3) - 1;
            }
            this.landscapeToggle.setImageResource(R.drawable.ic_portrait);
            i2 = DensityUtil.dpToPx(getContext(), 95.0f);
            i = DensityUtil.dpToPx(getContext(), 127.0f);
        } else {
            if (i3 >= 0) {
                i3 = (-i3) - 1;
            }
            this.landscapeToggle.setImageResource(R.drawable.ic_landscape);
            i2 = DensityUtil.dpToPx(getContext(), 95.0f);
            i = (int) ((double) i2 / (double) HiConfig.DEFAULT_HW_RATE);
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.previewCard.getLayoutParams();
        layoutParams.width = i2;
        layoutParams.height = i;
        this.previewCard.setLayoutParams(layoutParams);
        // The signed code is passed on, so the returned resource follows the orientation.
        this.pageSelector.setSelectPage(PageInfo.takeSmallPageResourcesByCode(i3));
        Glide.with(this.activity).load(Integer.valueOf(PageInfo.takeSmallPageResourcesByCode(i3))).into(this.nextArrow);
        // Stored after the views are updated, so the next initViews rebuilds the same orientation.
        SPUtil.putBoolean(SPKey.DEFAULT_PAGE_LANDSCAPE, z);
        SPUtil.putInt(SPKey.DEFAULT_PAGE, i3);
        this.pageSelector.initData();
    }

    public final void initViews() {
        setContentView(R.layout.dialog_cover_picker);
        if (BaseActivity.isPad()) {
            setSizeDp(523.0f, 701.0f);
            //設置大小
        } else {
            // Phone height is the screen height minus 10 dp.
            setSizePx(-1, (int) (Checks.screenHeight - DensityUtil.dp(10)));
            applyBottomStyle();
        }
        this.optionOne = findViewById(R.id.cover_option_one);
        this.optionThree = findViewById(R.id.cover_option_three);
        this.optionTwo = findViewById(R.id.cover_option_two);
        this.iconOne = (ImageView) findViewById(R.id.cover_icon_one);
        this.iconTwo = (ImageView) findViewById(R.id.cover_icon_two);
        this.iconThree = (ImageView) findViewById(R.id.cover_icon_three);
        // Options one to three get listener codes 1 to 3; confirm gets 4 and the back view 5.
        this.optionOne.setOnClickListener(new PageSizeClickListener(this, 1));
        this.optionTwo.setOnClickListener(new PageSizeClickListener(this, 2));
        this.optionThree.setOnClickListener(new PageSizeClickListener(this, 3));
        // performClick runs the option's listener as if tapped: a stored 2 selects option one, 3
        // selects option two, and anything else, including the default 1, selects option three.
        int i = SPUtil.getInt(SPKey.DEFAULT_PAGE_SIZE, 1);
        if (i == 2) {
            this.optionOne.performClick();
        } else if (i == 3) {
            this.optionTwo.performClick();
        } else {
            this.optionThree.performClick();
        }
        this.pager = (ViewPager) findViewById(R.id.cover_pager);
        this.tabLayout = (TabLayout) findViewById(R.id.cover_tab_layout);
        this.leftArrow = (ImageView) findViewById(R.id.cover_left_arrow);
        this.nextArrow = (ImageView) findViewById(R.id.cover_next_arrow);
        this.searchInput = (EditText) findViewById(R.id.cover_search_input);
        this.shadowCard = (CardView) findViewById(R.id.cover_shadow_card);
        this.previewCard = (CardView) findViewById(R.id.cover_preview_card);
        this.landscapeToggle = (ImageView) findViewById(R.id.cover_landscape_toggle);
        findViewById(R.id.cover_confirm).setOnClickListener(new PageSizeClickListener(this, 4));
        this.nextArrow.setOnClickListener(this);
        this.leftArrow.setOnClickListener(this);
        this.landscapeToggle.setOnClickListener(this);
        // Null check because not every layout provides a swipe-dismiss container.
        SwipeDismissLayout swipeDismissLayout = (SwipeDismissLayout) findViewById(R.id.swipe_dismiss_layout);
        if (swipeDismissLayout != null) {
            swipeDismissLayout.setOnDismissListener(new PagePreviewController(this));
        }
        this.tabLayout.post(new BackgroundTask2(0));
        // selectedResource and activity are set before its initViews so that it builds with them.
        CoverSelectView coverSelectView = new CoverSelectView(this.activity);
        coverSelectView.selectedResource = R.drawable.cover_default;
        coverSelectView.activity = this.activity;
        coverSelectView.initViews();

        this.coverPicker = coverSelectView;
        coverSelectView.setOnCoverSelectListener(new PagePreviewController(this));
        PageSelectLayout pageSelector = new PageSelectLayout(this.activity);
        this.pageSelector = pageSelector;
        pageSelector.setOnPageSelectListener(new PagePreviewController(this));
        // nextArrow previews the chosen page and leftArrow the chosen cover; setLandscape later
        // replaces the page preview.
        this.nextArrow.setImageResource(this.pageSelector.getSelectPage());
        this.nextArrow.setBackgroundColor(this.pageSelector.getSelectColor());
        this.leftArrow.setImageResource(this.coverPicker.getSelectResources());
        this.shadowCard.setCardElevation(DensityUtil.dp(5));
        // A limit of 2 keeps both tab pages alive while switching.
        this.pager.setOffscreenPageLimit(2);
        ArrayList pageLists = new ArrayList();
        ArrayList titleLists = new ArrayList();
        pageLists.add(this.coverPicker);
        pageLists.add(this.pageSelector);
        titleLists.add(this.activity.getString(R.string.cover_tab_cover));
        titleLists.add(this.activity.getString(R.string.cover_tab_page));
        TabPagerAdapter adapter = new TabPagerAdapter();
        adapter.pages = pageLists;
        adapter.titles = titleLists;
        this.pagerAdapter = adapter;
        // TabLayout listens for adapter changes after setupWithViewPager, so the tabs fill in when
        // the adapter is set on the next line.
        this.tabLayout.setupWithViewPager(this.pager);
        this.pager.setAdapter(this.pagerAdapter);
        getDecorView2().findViewById(R.id.module_back).setOnClickListener(new PageSizeClickListener(this, 5));
        // Runs last because it needs previewCard, pageSelector and nextArrow to be assigned.
        setLandscape(SPUtil.getBoolean(SPKey.DEFAULT_PAGE_LANDSCAPE, false));
    }
}
