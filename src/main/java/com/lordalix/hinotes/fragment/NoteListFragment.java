/*
 * Shows the notes and folders of one current directory in a grid, in one of four modes fixed at
 * construction: main list, recycle bin, folder picker or search. The two-argument constructor sets
 * the starting DirInfo. onCreateView builds the views, and initView creates the adapter and asks
 * the presenter for data. The presenter answers through the NoteListView callbacks, which fill the
 * adapters and switch the empty-state layouts. setCurrentDirInfo and backDir move between folders;
 * both clear any single selection and reload. Item layouts, select enable and the drive-state
 * listener are read once when the adapter is built, so they must be set before the view is
 * created.
 */
package com.lordalix.hinotes.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.activity.MainActivity;
import com.lordalix.hinotes.adapter.NoteAdapter;
import com.lordalix.hinotes.adapter.PathAdapter;
import com.lordalix.hinotes.been.DirInfo;
import com.lordalix.hinotes.been.MainNoteBeen;
import com.lordalix.hinotes.been.NDInfo;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.SimpleEvent;
import com.lordalix.hinotes.dialog.CreateDirDialog;
import com.lordalix.hinotes.presenter.NoteListPresenter;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.HiUMEvent;
import com.lordalix.hinotes.util.InputUtil;
import com.lordalix.hinotes.util.WindowUtil;
import com.lordalix.hinotes.view.NoteListView;
import com.lordalix.hinotes.widget.SpaceItemDecoration;
import com.lordalix.hinotes.widget.itf.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Talks to NoteListPresenter only through `presenter`, and receives its results through the
 * overridden NoteListView methods.
 */
public class NoteListFragment extends BaseFragment<NoteListPresenter> implements NoteListView {

    // 初始化内容
    NoteAdapter mNoteAdapter;
    PathAdapter mPathAdapter;
    /**
     * Layout resources passed to NoteAdapter; they are read only in initNoteRcyView, so later
     * setter calls do not change an existing adapter.
     */
    int mNoteItemRes=R.layout.item_note;
    int mLandscapeNoteItemRes=R.layout.item_note_landscape;
    /**
     * Sort value passed to presenter queries and to the adapter's time type; refreshNDList forces
     * it to 4 in recycle mode and 3 in folder-picker mode.
     */
    int mOrder=3;
    CreateDirDialog createDirDialog;
    /**
     * When true, tapping a note marks its position in the adapter and reports the note to
     * onSelectStatusChangeListener.
     */
    boolean isSingleSelectMode=false;
    /**
     * -1 disables filtering; any other value removes the first NoteInfo with that id from each
     * list the presenter delivers.
     */
    int mIgnoreNoteId=-1;       //无视的笔记ID
    /**
     * Holds a select-enable request made before the adapter exists; initNoteRcyView hands it over
     * and then resets it to false.
     */
    boolean mSelectEnable=false;
    boolean longClickEnable=true;

    /**
     * The mode decides the starting directory, which presenter query refreshNDList makes, which
     * empty layout appears and how the grid is sized on pads.
     */
    public static final int TYPE_MAIN=1;
    public static final int TYPE_RCY=2;
    public static final int TYPE_DIR_SELECT=3;
    public static final int TYPE_SEARCH=4;
    /**
     * Stays 0 with the no-argument constructor, which also leaves mDirInfo null so initView
     * returns early.
     */
    int mShowType;

    /**
     * Kept so the current spacing decoration can be removed before a new one replaces it.
     */
    SpaceItemDecoration mDecoration;

    // view
    RecyclerView recyclerView;
    SmartRefreshLayout mRefreshLayout;
    TextView mDirNameText;
    LinearLayout mNoNoteLayout;
    LinearLayout mRcyNoNoteLayout;
    RecyclerView mPathRecycler;

    // 当前目录
    DirInfo mDirInfo;

    // listener
    public interface OnDirChangeListener{
        /**
         * Called by setCurrentDirInfo with the new directory, before mDirInfo is replaced;
         * getDirInfo still returns the old directory during the callback.
         */
        void onChange(DirInfo dirInfo);
    }
    OnDirChangeListener onDirChangeListener;

    /**
     * Receives every adapter item click, after single-select handling.
     */
    OnItemClickListener onItemClickListener;

    /**
     * Handed to the adapter only in initNoteRcyView.
     */
    OnItemClickListener onDriveStateClickListener;

    NoteSearchFragment.OnSelectStatusChangeListener onSelectStatusChangeListener;

    /**
     * With no type set, no views are bound and refreshNDList stays a no-op.
     */
    public NoteListFragment() {
        super();
    }

    /**
     * Folder-picker and search start at root id 0 like the main list; the recycle bin starts at id
     * -1.
     */
    public NoteListFragment(BaseActivity activity, int type){
        super(activity);
        mShowType=type;
        switch (type) {
            case TYPE_MAIN:
                mDirInfo = new DirInfo(0);
                break;
            case TYPE_RCY:
                mDirInfo = new DirInfo(-1);
                break;
            case TYPE_DIR_SELECT:
                mDirInfo = new DirInfo(0);
                break;
            case TYPE_SEARCH:
                mDirInfo = new DirInfo(0);
                break;
        }
    }

    @Override
    public NoteListPresenter initPresenter() {
        NoteListPresenter presenter=new NoteListPresenter(activity);
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_note_list, container, false);
        initView(view);
        return view;
    }

    /**
     * Order matters: views are bound first, the adapter and grid need recyclerView, and
     * refreshNDList needs recyclerView to be non-null.
     */
    private void initView(View view){
        if(mDirInfo==null){
            return;
        }
        recyclerView = view.findViewById(R.id.note_recycler);
        mRefreshLayout=view.findViewById(R.id.refresh_layout);
        mDirNameText=view.findViewById(R.id.dir_name);
        mNoNoteLayout=view.findViewById(R.id.no_note_layout);
        mRcyNoNoteLayout=view.findViewById(R.id.rcy_none_layout);
        mPathRecycler=view.findViewById(R.id.path_rcy);
        initNoteRcyView();
        refreshNDList();
        if(mShowType==TYPE_DIR_SELECT){
            initPathRcy();
        }
        // The folder-name label is shown only in main mode and only away from root id 0.
        if(mDirNameText!=null&&mDirInfo.getId()!=0&&mShowType==TYPE_MAIN){
            mDirNameText.setText(mDirInfo.getName());
            mDirNameText.setVisibility(View.VISIBLE);
        }
        // Load-more finishes at once because there is no paging. finishRefresh is called right
        // after the reload is requested, not when data arrives.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mRefreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshNDList();
                if(activity instanceof MainActivity){
                    ((MainActivity) activity).getDeviceMemory();
                }
                mRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Main and search list folder contents with second argument 1 and the current order. The
     * recycle bin uses argument 2 and order 4. The folder picker asks only for folders.
     */
    public void refreshNDList(){
        if(recyclerView==null){
            return;
        }
        switch (mShowType){
            case TYPE_MAIN:
            case TYPE_SEARCH:
                presenter.getNDSByDirId(mDirInfo.getId(),1,mOrder);
                break;
            case TYPE_RCY:
                mOrder=4;
                presenter.getNDSByDirId(mDirInfo.getId(),2,mOrder);
                break;
            case TYPE_DIR_SELECT:
                mOrder=3;
                presenter.getDirsByDirId(mDirInfo.getId(),1);
                break;
        }
    }

    public void refreshPathList(){
        presenter.getPathList(mDirInfo);
    }

    public void notifyNoteDataChange(){
        if(mNoteAdapter!=null){
            mNoteAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The path bar starts with just the root entry; the presenter's refreshPathList callback
     * replaces it after each move. Tapping an entry jumps to that folder.
     */
    public void initPathRcy(){
        List<DirInfo> mDirList=new ArrayList<>();
        mDirList.add(new DirInfo(0));
        mPathAdapter=new PathAdapter(activity,mDirList);
        mPathRecycler.setLayoutManager(new LinearLayoutManager(activity,RecyclerView.HORIZONTAL,false));
        mPathRecycler.setVisibility(View.VISIBLE);
        mPathRecycler.setAdapter(mPathAdapter);
        mPathAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data, Object extra) {
                if(data!=null){
                    setCurrentDirInfo((DirInfo)data);
                }
            }
        });
    }

    /**
     * Builds a new adapter with an empty list; data arrives later through the presenter callbacks.
     */
    public void initNoteRcyView(){
        mNoteAdapter=new NoteAdapter(activity,mNoteItemRes,mLandscapeNoteItemRes,new ArrayList<NoteInfo>());
        mNoteAdapter.setSingleSelectMode(isSingleSelectMode);
        mNoteAdapter.setSelectEnable(this.mSelectEnable);
        mNoteAdapter.setLongClickEnable(longClickEnable);
        // Resets the pending value so it cannot be applied twice; later changes go straight to the
        // adapter.
        mSelectEnable=false;
        mNoteAdapter.setOnDriveStateClickLister(onDriveStateClickListener);
        // Tapping a name opens one rename dialog, created on first use and retargeted each time.
        // Setting the OK listener again replaces the previous one, so OK always acts on the latest
        // item.
        mNoteAdapter.setOnNameTextClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data, Object extra) {
                if(createDirDialog==null){
                    createDirDialog=new CreateDirDialog(activity,null);
                }
                createDirDialog.setNdInfo((NDInfo)data);
                createDirDialog.getOkBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Input that is empty or only whitespace is rejected with a toast, and the
                        // dialog stays open.
                        if(createDirDialog.getNameEd().getText().toString().trim().equals("")){
                            showToast(getString(R.string.name_can_not_be_empty));
                        }else{
                            if(presenter.updateNDInfoName((NDInfo)data,createDirDialog.getNameEd().getText().toString().trim())){
                                InputUtil.showInputEnable(activity,false,createDirDialog.getNameEd());
                                createDirDialog.dismiss();

                                // Posts SimpleEvent code 6 on the default EventBus after a
                                // successful rename.
                                EventBus.getDefault().post(new SimpleEvent<>(6));

                                // Outside MainActivity this fragment reloads its own list after
                                // the rename.
                                if(!(activity instanceof MainActivity)){
                                    refreshNDList();
                                }
                            }
                        }
                    }
                });
                createDirDialog.show();
            }
        });
        mNoteAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data, Object extra) {
                // Single-select handling applies to NoteInfo items only; any clicked item is still
                // forwarded to onItemClickListener.
                if (data instanceof NoteInfo){
                    if (isSingleSelectMode) {
                        mNoteAdapter.setSelectPosition(position);
                        mNoteAdapter.notifyDataSetChanged();
                        if (onSelectStatusChangeListener != null) {
                            onSelectStatusChangeListener.onSelectStatusChange((NoteInfo) data);
                        }
                    }
                }
                if(onItemClickListener != null){
                    onItemClickListener.onItemClick(position,data,extra);
                }
            }
        });

        // Pull-to-refresh is turned off while the adapter reports status true and back on when it
        // reports false.
        mNoteAdapter.setOnStatusChangeListener(new NoteAdapter.OnStatusChangeListener() {
            @Override
            public void onStatusChange(boolean status) {
                if (status) {
                    mRefreshLayout.setEnableRefresh(false);
                } else {
                    mRefreshLayout.setEnableRefresh(true);
                }
            }
        });

        // Phones use 3 columns. Pads start with 6 in landscape or 4 in portrait, but the branches
        // below then set their own span count.
        GridLayoutManager layoutManager;
        if(BaseActivity.isPad()){
            layoutManager = new GridLayoutManager(activity, getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE?6:4);
        }else {
            layoutManager = new GridLayoutManager(activity, 3);
        }

        // Main mode on a pad fits as many 160dp columns as the window width allows, clamped to
        // 2..6 in landscape or 2..4 in portrait. The leftover width goes to the decoration.
        // Example: width 2000 px with 160dp = 320 px gives 6.25, so 6 columns and 2000 - 1920 = 80
        // px of space.
        if(BaseActivity.isPad()){
            if(mShowType==TYPE_MAIN){
                if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
                    recyclerView.removeItemDecoration(mDecoration);
                    int span= (int) (WindowUtil.WINDOW_WIDTH / DimeUtil.getDpSize(activity, 160));
                    if(span>6){
                        span=6;
                    }
                    if(span<=2){
                        span=2;
                    }
                    int space= (int)WindowUtil.WINDOW_WIDTH- DimeUtil.getDpSize(160)*span;
                    mDecoration=new SpaceItemDecoration(space,activity,span);
                    recyclerView.addItemDecoration(mDecoration);
                    layoutManager.setSpanCount(span);
                }else{
                    // Portrait example: 1200 px / 320 px = 3.75, so 3 columns and 1200 - 960 = 240
                    // px of space.
                    int span= (int) (WindowUtil.WINDOW_WIDTH / DimeUtil.getDpSize(activity, 160));
                    if(span>4){
                        span=4;
                    }
                    if(span<=2){
                        span=2;
                    }
                    recyclerView.removeItemDecoration(mDecoration);
                    int space= (int)WindowUtil.WINDOW_WIDTH- DimeUtil.getDpSize(activity, 160)*span;
                    mDecoration=new SpaceItemDecoration(space,activity,span);
                    recyclerView.addItemDecoration(mDecoration);
                    layoutManager.setSpanCount(span);
                }
            }else if(mShowType==TYPE_RCY||mShowType== TYPE_SEARCH){
                recyclerView.removeItemDecoration(mDecoration);
                int space=DimeUtil.getDpSize(523)-DimeUtil.getDpSize(160)*4;
                mDecoration=new SpaceItemDecoration(space,activity,4);
                recyclerView.addItemDecoration(mDecoration);
                layoutManager.setSpanCount(4);
            }else{
                recyclerView.removeItemDecoration(mDecoration);
                int space=DimeUtil.getDpSize(523)-DimeUtil.getDpSize(160)*3;
                mDecoration=new SpaceItemDecoration(space,activity,3);
                recyclerView.addItemDecoration(mDecoration);
                layoutManager.setSpanCount(3);
            }
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mNoteAdapter);

        if(recyclerView!=null){
            // Posted so it runs after the current layout pass. It reports device kind and whether
            // window width exceeds height as a screen event.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    HiUMEvent.event(HiUMEvent.KEY_SCREEN,(BaseActivity.isPad()?"平板":"手机")+"_"+(WindowUtil.WINDOW_WIDTH>WindowUtil.WINDOW_HEIGHT?"横屏":"竖屏"));
                }
            });
        }
    }

    /**
     * Presenter callback with a directory's contents; the list must not be null, because its size
     * is read even before the adapter exists.
     */
    @Override
    public void refreshNDList(List<NDInfo> list) {
        if(mNoteAdapter!=null){
            if(mIgnoreNoteId!=-1){
                for(NDInfo ndInfo:list){
                    if(ndInfo instanceof NoteInfo){
                        if(((NoteInfo) ndInfo).getId()==mIgnoreNoteId){
                            // The loop breaks right after removing the item, because continuing a
                            // for-each over a list just modified would throw
                            // ConcurrentModificationException. This changes the caller's list in
                            // place.
                            list.remove(ndInfo);
                            break;
                        }
                    }
                }
            }
            filterLandscapePageData(activity,list);
            mNoteAdapter.setNDData(list);
            mNoteAdapter.notifyDataSetChanged();
        }
        // Only the layout for the current mode is shown when the list is empty; a non-empty result
        // hides both empty layouts.
        if(list.size()==0){
            // 没有内容
            switch (mShowType){
                case TYPE_MAIN:
                case TYPE_DIR_SELECT:
                case TYPE_SEARCH:
                    mNoNoteLayout.setVisibility(View.VISIBLE);
                    break;
                case TYPE_RCY:
                    mRcyNoNoteLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }else{
            // 有内容
            if(mNoNoteLayout.getVisibility()== View.VISIBLE){
                mNoNoteLayout.setVisibility(View.GONE);
            }
            if(mRcyNoNoteLayout.getVisibility()== View.VISIBLE){
                mRcyNoNoteLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Needs the adapter to exist, because it is used without a null check.
     */
    @Override
    public void refreshValidDirList(List<MainNoteBeen> mainNoteBeenList) {
        mNoteAdapter.setMainNoteData(mainNoteBeenList);
        mNoteAdapter.notifyDataSetChanged();
    }

    /**
     * mPathAdapter exists only in folder-picker mode, so this callback is valid only there.
     */
    @Override
    public void refreshPathList(List<DirInfo> dirInfoList) {
        mPathAdapter.setData(dirInfoList);
        mPathAdapter.notifyDataSetChanged();
    }

    /**
     * Only stores the value and updates the adapter; the next refreshNDList uses it, unless the
     * mode overrides it.
     */
    public void setOrder(int order){
        this.mOrder=order;
        if(mNoteAdapter!=null){
            mNoteAdapter.setTimeType(order);
        }
    }

    /**
     * Before the adapter exists the value is stored for initNoteRcyView; afterwards it is applied
     * and redrawn at once.
     */
    public void setSelectEnable(boolean b) {
        if (mNoteAdapter == null) {
            mSelectEnable = b;
        } else {
            mNoteAdapter.setSelectEnable(b);
            mNoteAdapter.notifyDataSetChanged();
        }
    }

    public DirInfo getDirInfo() {
        return mDirInfo;
    }

    /**
     * Clears any single-select position, updates the main-mode folder label, notifies the
     * listener, then switches folder. It reloads only once the view exists, and refreshes the path
     * bar only in folder-picker mode.
     */
    public void setCurrentDirInfo(DirInfo dirInfo){
        if(mNoteAdapter!=null&&mNoteAdapter.getSelectPosition()!=-1){
            mNoteAdapter.setSelectPosition(-1);
        }
        if(mShowType==TYPE_MAIN){
            if(dirInfo.getId()==0){
                if (mDirNameText != null) {
                    mDirNameText.setText("");
                    mDirNameText.setVisibility(View.GONE);
                }
            }else{
                if (mDirNameText != null) {
                    mDirNameText.setText(dirInfo.getName());
                    mDirNameText.setVisibility(View.VISIBLE);
                }
            }
        }
        if(onDirChangeListener!=null){
            onDirChangeListener.onChange(dirInfo);
        }
        mDirInfo=dirInfo;
        if(recyclerView!=null){
            refreshNDList();
        }
        if(mShowType==TYPE_DIR_SELECT){
            refreshPathList();
        }
    }

    /**
     * Replaces the folder without label, listener, path or reload updates; useful before the view
     * exists, when initView loads it.
     */
    public void setCurrentDirInfoWithoutRefresh(DirInfo dirInfo){
        mDirInfo=dirInfo;
    }

    public void setOnDirChangeListener(OnDirChangeListener onDirChangeListener) {
        this.onDirChangeListener = onDirChangeListener;
    }

    /**
     * Returns false only at root id 0, so the caller can handle back itself. Any other folder
     * returns true even when the parent lookup returns null and the folder does not change.
     */
    public boolean backDir() {              //返回上一级目录
        if (isSingleSelectMode&&mNoteAdapter!=null){
            mNoteAdapter.setSelectPosition(-1);
            mNoteAdapter.notifyDataSetChanged();
            if (onSelectStatusChangeListener != null) {
                onSelectStatusChangeListener.onSelectStatusChange(null);
            }
        }
        if(mDirInfo.getId()!=0){
            if(mDirInfo.getParentDirId()==0){
                setCurrentDirInfo(new DirInfo(0));
            }else{
                DirInfo dirInfo=presenter.getDirInfoById(mDirInfo.getParentDirId());
                if(dirInfo!=null){
                    setCurrentDirInfo(dirInfo);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns an empty list before the adapter exists; getSelectNDInfo and getSelectMainNoteBenn
     * below need the adapter.
     */
    public List<NoteInfo> getSelectNoteInfo() {
        if (mNoteAdapter==null){
            return new ArrayList<>();
        }
        return presenter.getSelectNoteInfo(mNoteAdapter.getSelectData());
    }

    public List<NDInfo> getSelectNDInfo() {
        return presenter.getSelectNDInfo(mNoteAdapter.getSelectData());
    }

    public List<MainNoteBeen> getSelectMainNoteBenn() {
        return mNoteAdapter.getSelectData();
    }

    public void setSynNote(NoteInfo syncNote) {
        if(mNoteAdapter!=null){
            mNoteAdapter.setSynNote(syncNote);
        }
    }

    /**
     * Each index is looked up before removal, so notifyItemRemoved gets the row's former position.
     * The selection is cleared afterwards.
     */
    public void delSelectNd(){
        for(MainNoteBeen mainNoteBeen:mNoteAdapter.getSelectData()){
            int index=mNoteAdapter.getData().indexOf(mainNoteBeen);
            if(index!=-1){
                mNoteAdapter.getData().remove(mainNoteBeen);
                mNoteAdapter.notifyItemRemoved(index);
            }
        }
        mNoteAdapter.getSelectData().clear();
        if(mNoteAdapter.getData().size()==0){
            refreshNDList();        //刷新列表可以显示”无笔记“
        }
    }

    /**
     * Gives the adapter's getData result, or a new empty list before the adapter exists.
     */
    public List<MainNoteBeen> getListData() {
        if (mNoteAdapter==null){
            return new ArrayList<>();
        }
        return mNoteAdapter.getData();
    }

    /**
     * Sets the flag on every item and redraws the whole list; needs the adapter.
     */
    public void selectAll(boolean isSelected){
        List<MainNoteBeen> list=mNoteAdapter.getData();
        for(MainNoteBeen mainNoteBeen:list){
            mainNoteBeen.setSelect(isSelected);
        }
        mNoteAdapter.notifyDataSetChanged();
    }

    /**
     * Skips removal when the item is not in the list, but still reloads if the list is empty.
     */
    public void removeItem(MainNoteBeen mainNoteBeen) {
        int index=mNoteAdapter.getData().indexOf(mainNoteBeen);
        if(index!=-1){
            mNoteAdapter.getData().remove(mainNoteBeen);
            mNoteAdapter.notifyItemRemoved(index);
        }
        if(mNoteAdapter.getData().size()==0){
            refreshNDList();        //刷新列表可以显示”无笔记“
        }
    }

    /**
     * Takes effect only when called before onCreateView builds the adapter.
     */
    public void setNoteItemRes(int noteItemRes){
        this.mNoteItemRes=noteItemRes;
    }

    public void setLandscapeNoteItemRes(int landscapeNoteItemRes){
        this.mLandscapeNoteItemRes=landscapeNoteItemRes;
    }

    /**
     * False before the adapter exists, even if select enable was already requested.
     */
    public boolean isSelectEnable() {
        if(mNoteAdapter==null){
            return false;
        }
        return mNoteAdapter.isSelectEnable();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnDriveStateClickListener(OnItemClickListener listener){
        this.onDriveStateClickListener=listener;
    }

    /**
     * Read when the adapter is built, and on every item click and backDir call.
     */
    public void setSingleSelectMode(boolean isSingle){
        this.isSingleSelectMode = isSingle;
    }

    public void setOnSelectStatusChangeListener(NoteSearchFragment.OnSelectStatusChangeListener listener){
        this.onSelectStatusChangeListener = listener;
    }

    /**
     * 设置无视的笔记ID
     */
    public void setIgnoreNoteId(int ignoreNoteId){
        // Applied to the next list the presenter delivers; pass -1 to stop filtering.
        this.mIgnoreNoteId=ignoreNoteId;
    }

    /**
     * Stored for a future adapter and also applied to the existing one.
     */
    public void setLongClickEnable(boolean b){
        this.longClickEnable=b;
        if(mNoteAdapter!=null){
            mNoteAdapter.setLongClickEnable(b);
        }
    }
}
