/*
 * Builds a cover picker inside a FrameLayout by inflating a layout that holds five horizontal
 * RecyclerViews and filling each one with a fixed list of drawable resource ids through a
 * CoverAdapter. A single selection is kept across all five lists. A click marks its position in
 * its own adapter, sets every other adapter to -1, stores the clicked id in mSelectResources and
 * passes it on to OnCoverSelectListener when one is set. The adapters are built during
 * construction from the activity field, which only the BaseActivity constructor assigns before
 * initView runs.
 */
package com.lordalix.hinotes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.adapter.CoverAdapter;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.widget.itf.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc : 创建带封面笔记的自定义Layout
 */
public class CreateNoteLayout extends FrameLayout {


    /**
     * Optional callback that is told the chosen drawable id on every item click; it stays null
     * until setOnCoverSelectListener is called.
     */
    OnCoverSelectListener onCoverSelectListener;
    /**
     * Drawable id of the current cover. initRecycler overwrites this starting value with the page
     * resource for code 1.
     */
    int mSelectResources = R.drawable.empty_page;

    /**
     * Context given to every CoverAdapter and LinearLayoutManager in initRecycler; setActivity
     * changes only this field and does not rebuild them.
     */
    BaseActivity activity;
    RecyclerView mOrdinaryRecycler;
    RecyclerView mCreativityRecycler;
    RecyclerView mColorRecycler;
    RecyclerView mSubjectRecycler;
    RecyclerView mAnotherRecycler;
    CoverAdapter mOrdinaryAdapter;
    CoverAdapter mSubjectAdapter;
    CoverAdapter mAnotherApter;
    CoverAdapter mCreativityAdapter;
    CoverAdapter mColorAdapter;
    ScrollView mScrollView;
    public CreateNoteLayout(BaseActivity activity) {
        super(activity);
        // Assigned before initView so that the adapters and layout managers created there receive
        // this activity.
        this.activity=activity;
        initView();
    }


    public CreateNoteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CreateNoteLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every id looked up here must exist in view_create_note, which initView inflates before this
     * method is called.
     */
    private void bindView() {
        mOrdinaryRecycler = findViewById(R.id.ordinary_recycler);
        mSubjectRecycler = findViewById(R.id.subject_recycler);
        mColorRecycler = findViewById(R.id.color_recycler);
        mCreativityRecycler = findViewById(R.id.creativity_recycler);
        mAnotherRecycler = findViewById(R.id.another_recycler);
        mScrollView = findViewById(R.id.scroll_view);
    }

    private void initView() {
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls in bindView can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_create_note,this,true);
        bindView();
        initRecycler();
    }

    private void initRecycler() {
        // This id is both the first ordinary cover and the starting selection, which matches the
        // setCheckPosition(0) call made on the ordinary adapter below.
        mSelectResources= PageInfo.takeSmallPageResourcesByCode(1);

        List<Integer> ordinaryData =new ArrayList<>();
        ordinaryData.add(mSelectResources);
        ordinaryData.add(R.drawable.icon_cover_standard_1);

        ordinaryData.add(R.drawable.icon_cover_standard_2);

        ordinaryData.add(R.drawable.icon_cover_standard_3);

        ordinaryData.add(R.drawable.icon_cover_standard_4);

        ordinaryData.add(R.drawable.icon_cover_standard_5);

        List<Integer> subjectData =new ArrayList<>();
        subjectData.add(R.drawable.icon_business_1);
        subjectData.add(R.drawable.icon_business_2);
        subjectData.add(R.drawable.icon_business_3);
        subjectData.add(R.drawable.icon_business_4);
        subjectData.add(R.drawable.icon_business_5);

        List<Integer> creativityData =new ArrayList<>();
        creativityData.add(R.drawable.icon_cover_creativity_1);
        creativityData.add(R.drawable.icon_cover_creativity_2);
        creativityData.add(R.drawable.icon_cover_creativity_3);
        creativityData.add(R.drawable.icon_cover_creativity_4);
        creativityData.add(R.drawable.icon_cover_creativity_5);

        List<Integer> colorData =new ArrayList<>();
        colorData.add(R.drawable.icon_baw_1);
        colorData.add(R.drawable.icon_baw_2);
        colorData.add(R.drawable.icon_baw_3);
        colorData.add(R.drawable.icon_baw_4);
        colorData.add(R.drawable.icon_baw_5);

        List<Integer> anotherData =new ArrayList<>();
        anotherData.add(R.drawable.icon_cover_tradition_1);
        anotherData.add(R.drawable.icon_cover_tradition_2);
        anotherData.add(R.drawable.icon_cover_tradition_3);
        anotherData.add(R.drawable.icon_cover_tradition_4);
        anotherData.add(R.drawable.icon_cover_tradition_5);


        // Only the ordinary adapter gets an explicit checked position at startup, and it points at
        // the entry that mSelectResources already holds.
        mOrdinaryAdapter =new CoverAdapter(activity,ordinaryData);
        mOrdinaryAdapter.setCheckPosition(0);
        mSubjectAdapter =new CoverAdapter(activity,subjectData);
        // mColorAdapter receives the creativity list and mCreativityAdapter receives the baw list,
        // so color_recycler shows the creativity covers and creativity_recycler shows the baw
        // covers.
        mColorAdapter =new CoverAdapter(activity,creativityData);
        mCreativityAdapter =new CoverAdapter(activity,colorData);
        mAnotherApter =new CoverAdapter(activity,anotherData);

        // Each list scrolls sideways in normal order; reverseLayout is false.
        mOrdinaryRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL,false));
        mSubjectRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL,false));
        mColorRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL,false));
        mCreativityRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL,false));
        mAnotherRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL,false));

        mOrdinaryRecycler.setAdapter(mOrdinaryAdapter);
        mSubjectRecycler.setAdapter(mSubjectAdapter);
        mColorRecycler.setAdapter(mColorAdapter);
        mCreativityRecycler.setAdapter(mCreativityAdapter);
        mAnotherRecycler.setAdapter(mAnotherApter);

        // All five click listeners follow the same pattern: check the clicked position in their
        // own adapter, set the other four to -1, and refresh all five so that only one cover looks
        // selected.
        mOrdinaryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data, Object tag) {
                mOrdinaryAdapter.setCheckPosition(position);
                mOrdinaryAdapter.notifyDataSetChanged();

                mSubjectAdapter.setCheckPosition(-1);
                mSubjectAdapter.notifyDataSetChanged();

                mColorAdapter.setCheckPosition(-1);
                mColorAdapter.notifyDataSetChanged();

                mCreativityAdapter.setCheckPosition(-1);
                mCreativityAdapter.notifyDataSetChanged();

                mAnotherApter.setCheckPosition(-1);
                mAnotherApter.notifyDataSetChanged();
                // The cast unboxes data as an Integer, so the adapter must pass the resource id
                // itself. A null value or a non-Integer object would throw here, before the
                // listener is notified.
                mSelectResources= (int) data;
                // The listener is optional; without one the choice is still stored and can be read
                // through getSelectResources.
                if (onCoverSelectListener!=null){
                    onCoverSelectListener.onCoverSelect(mSelectResources);
                }
            }
        });

        // Subject list click: this adapter keeps the check and the other four are cleared.
        mSubjectAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data, Object tag) {

                mOrdinaryAdapter.setCheckPosition(-1);
                mOrdinaryAdapter.notifyDataSetChanged();

                mSubjectAdapter.setCheckPosition(position);
                mSubjectAdapter.notifyDataSetChanged();

                mColorAdapter.setCheckPosition(-1);
                mColorAdapter.notifyDataSetChanged();

                mCreativityAdapter.setCheckPosition(-1);
                mCreativityAdapter.notifyDataSetChanged();

                mAnotherApter.setCheckPosition(-1);
                mAnotherApter.notifyDataSetChanged();
                mSelectResources= (int) data;
                if (onCoverSelectListener!=null){
                    onCoverSelectListener.onCoverSelect(mSelectResources);
                }
            }
        });

        // mColorAdapter holds the creativity covers, so this handler reacts to clicks in
        // color_recycler.
        mColorAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data, Object tag) {

                mOrdinaryAdapter.setCheckPosition(-1);
                mOrdinaryAdapter.notifyDataSetChanged();

                mSubjectAdapter.setCheckPosition(-1);
                mSubjectAdapter.notifyDataSetChanged();

                mColorAdapter.setCheckPosition(position);
                mColorAdapter.notifyDataSetChanged();

                mCreativityAdapter.setCheckPosition(-1);
                mCreativityAdapter.notifyDataSetChanged();

                mAnotherApter.setCheckPosition(-1);
                mAnotherApter.notifyDataSetChanged();
                mSelectResources= (int) data;
                if (onCoverSelectListener!=null){
                    onCoverSelectListener.onCoverSelect(mSelectResources);
                }
            }
        });

        // mCreativityAdapter holds the baw covers, so this handler reacts to clicks in
        // creativity_recycler.
        mCreativityAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data, Object tag) {

                mOrdinaryAdapter.setCheckPosition(-1);
                mOrdinaryAdapter.notifyDataSetChanged();

                mSubjectAdapter.setCheckPosition(-1);
                mSubjectAdapter.notifyDataSetChanged();

                mColorAdapter.setCheckPosition(-1);
                mColorAdapter.notifyDataSetChanged();

                mCreativityAdapter.setCheckPosition(position);
                mCreativityAdapter.notifyDataSetChanged();

                mAnotherApter.setCheckPosition(-1);
                mAnotherApter.notifyDataSetChanged();
                mSelectResources= (int) data;
                if (onCoverSelectListener!=null){
                    onCoverSelectListener.onCoverSelect(mSelectResources);
                }
            }
        });

        // Handler for the tradition covers in another_recycler, following the same
        // clear-then-select order.
        mAnotherApter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data, Object tag) {

                mOrdinaryAdapter.setCheckPosition(-1);
                mOrdinaryAdapter.notifyDataSetChanged();

                mSubjectAdapter.setCheckPosition(-1);
                mSubjectAdapter.notifyDataSetChanged();

                mColorAdapter.setCheckPosition(-1);
                mColorAdapter.notifyDataSetChanged();

                mCreativityAdapter.setCheckPosition(-1);
                mCreativityAdapter.notifyDataSetChanged();

                mAnotherApter.setCheckPosition(position);
                mAnotherApter.notifyDataSetChanged();
                mSelectResources= (int) data;
                if (onCoverSelectListener!=null){
                    onCoverSelectListener.onCoverSelect(mSelectResources);
                }
            }
        });
    }

    /**
     * Returns the id from the most recent click, or the code-1 page resource if no item has been
     * clicked yet.
     */
    public int getSelectResources() {
        return mSelectResources;
    }

    public void setOnCoverSelectListener(OnCoverSelectListener onCoverSelectListener) {
        this.onCoverSelectListener = onCoverSelectListener;
    }

    /**
     * Implemented by the host to react when a cover is picked; resourcesId is the drawable id of
     * the clicked item.
     */
    public interface OnCoverSelectListener{
        void onCoverSelect(int resourcesId);
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the first ordinary cover with resId. If that first entry is the current selection,
     * the selection follows it. Example: at startup mSelectResources equals entry 0, so after
     * calling this with X both the selection and entry 0 become X. If the user had picked
     * icon_cover_standard_3, the selection stays on it and only the thumbnail changes.
     */
    public void setDefaultNonePageBg(int resId){
        // The Integer is unboxed, so ids are compared by value. get(0) works because the ordinary
        // list is built with six entries.
        if (mSelectResources==(Integer) mOrdinaryAdapter.getData().get(0)){
            mSelectResources=resId;
        }
        // Removing index 0 and then inserting at index 0 keeps the list length and the other
        // positions unchanged, so the adapter's checked position still points at the same item.
        mOrdinaryAdapter.getData().remove(0);
        mOrdinaryAdapter.getData().add(0,resId);
        mOrdinaryAdapter.notifyDataSetChanged();

    }

}
