/*
 * Screen for choosing the default page template and the page background colour. onCreate reads the
 * saved page code and colour, fills a grid adapter with twenty templates (ten portrait, then ten
 * landscape), and wires five colour circles and two buttons to onClick. Colour clicks go through
 * setSelectColor, which keeps the circles and the adapter's highlight in step. Saving returns the
 * chosen code and name to the caller and stores the code, a landscape flag and the colour. Back
 * closes without setting a result.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordalix.hinotes.been.PageBeen;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.shell.ShellPadSettingPageActivity;
import com.lordalix.hinotes.shell.ShellSettingPageActivity;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

import java.util.ArrayList;

public class PageSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code passed by startSettingPageActivityForResult so that the caller can match the
     * returned result.
     */
    public static final int REQUEST_CODE = 20220409;
    RecyclerView mPageRecycler;
    LinearLayout mPickLayout;
    ColorCircleView mPick1, mPick2, mPick3, mPick4, mPick5;
    /**
     * Colour currently chosen: loaded in onCreate, changed by the pick circles, and persisted only
     * on save.
     */
    int selectColor = Color.WHITE;
    /**
     * Grid adapter that holds the selected resource, the selected name and the highlight colour
     * read on save.
     */
    PageAdapter mAdapter;

    public static void startSettingPageActivityForResult(BaseActivity activity) {
        // Opens the tablet or the phone shell subclass, depending on isPad.
        Intent intent = new Intent(activity, isPad() ? ShellPadSettingPageActivity.class : ShellSettingPageActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public BasePresenter2 initPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_setting);
        setStatusColor(Color.parseColor("#FFF5F5F6"), true);
        mPageRecycler = findViewById(R.id.pageRecycler);
        mPickLayout = findViewById(R.id.pickBgLayout);
        mPick1 = findViewById(R.id.pick1);
        mPick2 = findViewById(R.id.pick2);
        mPick3 = findViewById(R.id.pick3);
        mPick4 = findViewById(R.id.pick4);
        mPick5 = findViewById(R.id.pick5);

        // defulat color is WHITE
        mPick1.setShowColor(Color.WHITE);
        mPick2.setShowColor(Color.parseColor("#333333"));
        mPick3.setShowColor(Color.parseColor("#F7F6E9"));
        mPick4.setShowColor(Color.parseColor("#CEE5C9"));
        mPick5.setShowColor(Color.parseColor("#DAF0FB"));
        // Saved colour, white when none is stored. If it matches none of the five circles, no
        // circle is shown as selected.
        selectColor = SPUtil.getInt(SPKey.DEFAULT_PAGE_BG_COLOR, Color.WHITE);
        mPick1.setOnClickListener(this);
        mPick2.setOnClickListener(this);
        mPick3.setOnClickListener(this);
        mPick4.setOnClickListener(this);
        mPick5.setOnClickListener(this);

        // View.post defers DelayedAction2 to the main thread's queue, so it runs after this
        // onCreate pass has finished.
        mPickLayout.post(new DelayedAction2(this, 7));

        findViewById(R.id.mBackButton).setOnClickListener(this);
        findViewById(R.id.cbSave).setOnClickListener(this);

        // selectedRes is later set from a code-to-resource lookup, so the saved choice is restored
        // by drawable resource rather than by list position.
        ArrayList<PageBeen> pages = new ArrayList<>();
        PageBeen Blank = new PageBeen(R.drawable.page_blank, getString(R.string.TNE_0003));
        pages.add(Blank);
        PageBeen CollegeRuled = new PageBeen(R.drawable.page_college_ruled, getString(R.string.TNE_0013));
        pages.add(CollegeRuled);
        PageBeen WideRuled = new PageBeen(R.drawable.page_wide_ruled, getString(R.string.TNE_0004));
        pages.add(WideRuled);
        PageBeen Dotted = new PageBeen(R.drawable.page_dotted, getString(R.string.TNE_0015));
        pages.add(Dotted);
        PageBeen Cornell = new PageBeen(R.drawable.page_cornell, getString(R.string.TNE_0005));
        pages.add(Cornell);
        PageBeen Grid = new PageBeen(R.drawable.page_grid, getString(R.string.TNE_0019));
        pages.add(Grid);
        PageBeen SmallGrid = new PageBeen(R.drawable.page_small_grid, getString(R.string.TNE_0023));
        pages.add(SmallGrid);
        PageBeen GraphLetterGrid = new PageBeen(R.drawable.page_graph_letter_grid, getString(R.string.TNE_0001));
        pages.add(GraphLetterGrid);
        PageBeen AGrid = new PageBeen(R.drawable.page_agrid, getString(R.string.TNE_0002));
        pages.add(AGrid);
        PageBeen BGrid = new PageBeen(R.drawable.page_bgrid, getString(R.string.TNE_0021));
        pages.add(BGrid);
        // Landscape entries reuse the portrait labels and differ only by their drawable and the
        // true flag.
        PageBeen BlankLandscape = new PageBeen(R.drawable.page_blank_land, getString(R.string.TNE_0003), true);
        pages.add(BlankLandscape);
        PageBeen CollegeRuledLandscape = new PageBeen(R.drawable.page_college_ruled_land, getString(R.string.TNE_0013), true);
        pages.add(CollegeRuledLandscape);
        PageBeen WideRuledLandscape = new PageBeen(R.drawable.page_wide_ruled_land, getString(R.string.TNE_0004), true);
        pages.add(WideRuledLandscape);
        PageBeen DottedLandscape = new PageBeen(R.drawable.page_dotted_land, getString(R.string.TNE_0015), true);
        pages.add(DottedLandscape);
        PageBeen CornellLandscape = new PageBeen(R.drawable.page_cornell_land, getString(R.string.TNE_0005), true);
        pages.add(CornellLandscape);
        PageBeen GridLandscape = new PageBeen(R.drawable.page_grid_land, getString(R.string.TNE_0019), true);
        pages.add(GridLandscape);
        PageBeen SmallGridLandscape = new PageBeen(R.drawable.page_small_grid_land, getString(R.string.TNE_0023), true);
        pages.add(SmallGridLandscape);
        PageBeen GraphLetterGridLandscape = new PageBeen(R.drawable.page_graph_letter_grid_land, getString(R.string.TNE_0001), true);
        pages.add(GraphLetterGridLandscape);
        PageBeen AGridLandscape = new PageBeen(R.drawable.page_agrid_land, getString(R.string.TNE_0002), true);
        pages.add(AGridLandscape);
        PageBeen BGridLandscape = new PageBeen(R.drawable.page_bgrid_land, getString(R.string.TNE_0021), true);
        pages.add(BGridLandscape);

        this.mAdapter = new PageAdapter(this.context, pages);
        // Code 2 is used when no page has been saved yet.
        final int savePageCode = SPUtil.getInt(SPKey.DEFAULT_PAGE, 2);
        mAdapter.selectedRes = PageInfo.takeSmallPageResourcesByCode(savePageCode);
        boolean isPadW = isPad();
        // Four columns on tablets, three otherwise.
        GridLayoutManager manager = new GridLayoutManager(this.context, isPadW ? 4 : 3);
        mPageRecycler.setLayoutManager(manager);
        mPageRecycler.setAdapter(this.mAdapter);
        mAdapter.highlightColor = selectColor;

        this.mAdapter.selectionListener = new DeviceCallback(28, false);

        // Marks the circle matching the loaded colour and redraws the grid with that highlight.
        setSelectColor(selectColor);

    }

    /**
     * Selects each circle whose colour equals the given one, copies the colour into the adapter,
     * and notifies the adapter so that visible items pick up the new highlight.
     */
    public void setSelectColor(int color) {
        mPick1.setSelect(color == mPick1.getShowColor());
        mPick2.setSelect(color == mPick2.getShowColor());
        mPick3.setSelect(color == mPick3.getShowColor());
        mPick4.setSelect(color == mPick4.getShowColor());
        mPick5.setSelect(color == mPick5.getShowColor());
        mAdapter.highlightColor = color;
        this.mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBackButton:
                PageSettingActivity.this.finish();
                break;
            case R.id.cbSave:
                // Resolves the adapter's selected drawable back to a page code through PageInfo.
                int selectedRes = this.mAdapter.selectedRes;
                int selectedCode = PageInfo.takeCodeByRes(selectedRes);
                PageSettingActivity.this.setResult(Activity.RESULT_OK);
                Intent data = new Intent();
                data.putExtra("code", selectedCode);
                // A null name becomes an empty string, so the caller always receives a non-null
                // name extra.
                if (this.mAdapter.selectedName == null) {
                    this.mAdapter.selectedName = "";
                }
                data.putExtra("name", this.mAdapter.selectedName);
                // This call attaches the intent carrying the code and name to the OK result.
                setResult(Activity.RESULT_OK, data);
                SPUtil.putInt(SPKey.DEFAULT_PAGE, selectedCode);
                // A negative code is stored as landscape; zero or a positive code is stored as
                // portrait.
                SPUtil.putBoolean(SPKey.DEFAULT_PAGE_LANDSCAPE, selectedCode < 0);
                SPUtil.putInt(SPKey.DEFAULT_PAGE_BG_COLOR, selectColor);
                PageSettingActivity.this.finish();

                break;
            case R.id.pick1:
                // The assignment updates the field before setSelectColor runs, so a later save
                // stores this colour.
                setSelectColor(selectColor = this.mPick1.getShowColor());
                break;
            case R.id.pick2:
                setSelectColor(selectColor = this.mPick2.getShowColor());
                break;
            case R.id.pick3:
                setSelectColor(selectColor = this.mPick3.getShowColor());
                break;
            case R.id.pick4:
                setSelectColor(selectColor = this.mPick4.getShowColor());
                break;
            case R.id.pick5:
                setSelectColor(selectColor = this.mPick5.getShowColor());
                break;
        }
    }
}
