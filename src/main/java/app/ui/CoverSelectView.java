/*
 * Inflates a cover picker of five horizontal lists of drawable resources, one transparent group
 * and four colour groups, and tracks the resource id of the chosen cover. initViews builds each
 * group's resource ids, wraps them in a ResourceListAdapter and gives each adapter an
 * ItemSelectHandler holding this view and a group index. Callers hand in the activity through
 * setActivity, may swap the first transparent cover through setDefaultNonePageBg, and read the
 * choice through getSelectResources.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.PageInfo;

import java.util.ArrayList;
import java.util.List;

public class CoverSelectView extends FrameLayout {
    /**
     * Resource id of the chosen cover; initViews sets it to the first entry of the transparent
     * list.
     */
    public int selectedResource;
    public BaseActivity activity;
    public CoverSelectListener coverSelectListener;

    public ResourceListAdapter noneAdapter, grayAdapter, blueAdapter, greenAdapter, orangeAdapter;

    public RecyclerView coverList, GreenList, grayList, blueList, OrangeList;

    /**
     * Does not call initViews, so no lists are inflated and every adapter and list field stays
     * null.
     */
    public CoverSelectView(Context context) {
        super(context);
    }

    public CoverSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initViews runs right after and overwrites this with the small page resource for code 1.
        selectedResource = R.drawable.booknote_cover_none;
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_cover_select_cell, this, true);
        coverList = findViewById(R.id.cover_list);
        GreenList = findViewById(R.id.green_list);
        grayList = findViewById(R.id.gray_list);
        blueList = findViewById(R.id.blue_list);
        OrangeList = findViewById(R.id.Orange_list);
        ScrollView scrollView = findViewById(R.id.scrollView);
        int small = PageInfo.takeSmallPageResourcesByCode(1);
        selectedResource = small;
        // The transparent group has six entries and each colour group five; index 0 here is the
        // small page resource, which setDefaultNonePageBg can replace later.
        List<Integer> transparentBackgroundResList = new ArrayList<>();
        transparentBackgroundResList.add(selectedResource);
        transparentBackgroundResList.add(R.drawable.booknote_cover_fullnone);
        transparentBackgroundResList.add(R.drawable.booknote_cover_transparent_a4);
        transparentBackgroundResList.add(R.drawable.booknote_cover_transparent_a5);
        transparentBackgroundResList.add(R.drawable.booknote_cover_transparent_a6);
        transparentBackgroundResList.add(R.drawable.booknote_cover_transparent_a7_a8);

        List<Integer> grayBackgroundResList = new ArrayList<>();

        grayBackgroundResList.add(R.drawable.booknote_cover_gray_a4);
        grayBackgroundResList.add(R.drawable.booknote_cover_gray_a5);
        grayBackgroundResList.add(R.drawable.booknote_cover_gray_a6);
        grayBackgroundResList.add(R.drawable.booknote_cover_gray_a7);
        grayBackgroundResList.add(R.drawable.booknote_cover_gray_a8);

        List<Integer> blueBackgroundResList = new ArrayList<>();

        blueBackgroundResList.add(R.drawable.booknote_cover_blue_a4);
        blueBackgroundResList.add(R.drawable.booknotet_cover_blue_a5);
        blueBackgroundResList.add(R.drawable.booknote_cover_blue_a6);
        blueBackgroundResList.add(R.drawable.booknote_cover_blue_a7);
        blueBackgroundResList.add(R.drawable.booknote_cover_blue_a8);

        List<Integer> greenBackgroundResList = new ArrayList<>();

        greenBackgroundResList.add(R.drawable.booknote_cover_green_a4);
        greenBackgroundResList.add(R.drawable.booknote_cover_green_a5);
        greenBackgroundResList.add(R.drawable.booknote_cover_green_a6);
        greenBackgroundResList.add(R.drawable.booknote_cover_green_a7);
        greenBackgroundResList.add(R.drawable.booknote_cover_green_a8);

        List<Integer> orangeBackgroundResList = new ArrayList<>();

        orangeBackgroundResList.add(R.drawable.booknote_cover_orange_a4);
        orangeBackgroundResList.add(R.drawable.booknote_cover_orange_a5);
        orangeBackgroundResList.add(R.drawable.booknote_cover_orange_a6);
        orangeBackgroundResList.add(R.drawable.booknote_cover_orange_a7);
        orangeBackgroundResList.add(R.drawable.booknote_cover_orange_a8);
        // Only the transparent adapter starts with a selection, index 0, which matches the
        // selectedResource value set above.
        noneAdapter = new ResourceListAdapter(activity, transparentBackgroundResList);
        noneAdapter.selectedIndex = 0;
        grayAdapter = new ResourceListAdapter(activity, grayBackgroundResList);
        blueAdapter = new ResourceListAdapter(activity, blueBackgroundResList);
        greenAdapter = new ResourceListAdapter(activity, greenBackgroundResList);
        orangeAdapter = new ResourceListAdapter(activity, orangeBackgroundResList);

        // All five lists scroll horizontally, with items in normal rather than reversed order.
        coverList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        GreenList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        grayList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        blueList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        OrangeList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

        coverList.setAdapter(noneAdapter);
        GreenList.setAdapter(grayAdapter);
        grayList.setAdapter(blueAdapter);
        blueList.setAdapter(greenAdapter);
        OrangeList.setAdapter(orangeAdapter);

        // Each handler holds this view and a group index from 0 to 4, given in the adapter order
        // none, gray, blue, green, orange.
        noneAdapter.selectHandler = new ItemSelectHandler(this, 0);
        grayAdapter.selectHandler = new ItemSelectHandler(this, 1);
        blueAdapter.selectHandler = new ItemSelectHandler(this, 2);
        greenAdapter.selectHandler = new ItemSelectHandler(this, 3);
        orangeAdapter.selectHandler = new ItemSelectHandler(this, 4);
    }

    /**
     * Returns the drawable resource id of the chosen cover, not a list position.
     */
    public int getSelectResources() {
        return selectedResource;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the first transparent cover with the given resource; the selection moves with it
     * only when it pointed at the old first entry. Example: selection equal to the old head and a
     * call with resource R make both the list head and the selection R; with a gray cover
     * selected, the selection stays.
     */
    public void setDefaultNonePageBg(int resource) {
        if (this.selectedResource == (int)noneAdapter.resources.get(0)) {
            this.selectedResource = resource;
        }
        // Removing and then inserting at index 0 keeps the list at six entries with the others in
        // place, and notifyDataSetChanged redraws the list.
        noneAdapter.resources.remove(0);
        noneAdapter.resources.add(0, resource);
        noneAdapter.notifyDataSetChanged();
    }

    public void setOnCoverSelectListener(CoverSelectListener coverSelectListener) {
        this.coverSelectListener = coverSelectListener;
    }
}
