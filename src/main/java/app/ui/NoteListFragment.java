/*
 * Shows one folder's notes and subfolders in a grid, in a mode set by listType: 1 and 4 list a
 * folder's contents, 2 lists the folder with id -1 using its own query and sort, and 3 lists only
 * folders and marks those in the main screen's selection as unusable. onCreateView builds the
 * ListConfig adapter and the grid, then loadData queries the database and hands the results
 * through the presenter's view to refreshNDList or refreshValidDirList, which wrap items in
 * MainNoteBeen with a drive sync state. navigateTo and navigateToParent change currentDir and
 * reload.
 */
package app.ui;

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

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.DirInfo;
import com.lordalix.hinotes.been.DriveFile;
import com.lordalix.hinotes.been.MainNoteBeen;
import com.lordalix.hinotes.been.NDInfo;
import com.lordalix.hinotes.been.NoteInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class NoteListFragment extends BaseFragment<ItemListHolder> implements NoteListView {

    public ListConfig noteAdapter;

    public RecyclerView noteRecyclerView;

    /**
     * Mode of the list: 1 and 4 show a folder's notes and folders, 2 shows items under folder id
     * -1, and 3 shows folders only; any other value leaves currentDir null.
     */
    public int listType;
    /**
     * Folder whose contents are listed; id 0 is the root. While it is null, onCreateView returns
     * the bare layout and wires nothing.
     */
    public DirInfo currentDir;

    public TextView titleView;

    public LinearLayout emptyListLayout, emptyTrashLayout;

    public CreateDirDialog actionModeHelper;

    /**
     * Layout ids are copied into the adapter once in onCreateView, so changing them later does not
     * affect an existing adapter.
     */
    public int noteItemLayoutId = R.layout.item_card_note;

    public int dirItemLayoutId = R.layout.item_card_dir;

    public SmartRefreshLayout refreshLayout;

    public RecyclerView pathRecyclerView;

    public DirAdapter pathAdapter;

    /**
     * Sort order passed to the query for types 1 and 4; loadData overwrites it with 4 for type 2
     * and with 3 for type 3.
     */
    public int sortType = 3;
    
    public NoteSearchListener pathListener;

    public ItemClickListener4 itemSelectHelper;

    public DirInfoCallback directoryListener;

    public ArrayProvider dragHelper;

    /**
     * Copied into the adapter's singleSelect flag when the view is created; in this mode
     * navigateToParent also clears the single selection.
     */
    public boolean selectMode = false;
    /**
     * Id of one note that refreshNDList drops from each list it shows; -1 drops nothing.
     */
    public int excludedNoteId = -1;
    /**
     * Select-mode request made before the adapter existed; onCreateView applies it and then resets
     * it to false.
     */
    public boolean pendingSelectMode = false;
    public boolean showSelectBox = true;
    
    /**
     * Kept so the previous spacing decoration can be removed before a new one is added.
     */
    public ItemSpaceDecoration itemDecoration;
    
    @Override
    public final ItemListHolder createPresenter() {
        return new ItemListHolder(host);
    }

    /**
     * Types 1, 3 and 4 start at the root folder and type 2 starts at id -1; other types keep
     * currentDir null and get no list.
     */
    public NoteListFragment(BaseActivity item, int type) {
        super(item);
        this.listType = type;
        if (type == 1 || type == 4) {
            currentDir = new DirInfo(0);
        } else if (type == 2) {
            currentDir = new DirInfo(-1);
        } else if (type == 3) {
            currentDir = new DirInfo(0);
        }
    }

    /**
     * Leaves currentDir null, so onCreateView only inflates the layout.
     */
    public NoteListFragment() {
    }

    /**
     * Stores the note on the adapter. For null the whole list is redrawn; otherwise only a bean
     * with the same note id is reset to drive state 0 and redrawn, and if none matches nothing is
     * redrawn.
     */
    public final void setSelectedNote(NoteInfo note) {
        if (noteAdapter != null) {
            noteAdapter.selectedNote = note;
            if (note == null) {
                noteAdapter.notifyDataSetChanged();
                return;
            }
            for (MainNoteBeen bean : noteAdapter.items) {
                if (bean.getNdInfo() instanceof NoteInfo
                    && ((NoteInfo) bean.getNdInfo()).getId() == note.getId()) {
                    bean.setDriveState(0);
                    noteAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View parent = inflater.inflate(R.layout.frag_list, container, false);
        if (currentDir == null) {
            return parent;
        }

        noteRecyclerView = parent.findViewById(R.id.frag_list_rv);
        refreshLayout = parent.findViewById(R.id.smartRefreshLayout);
        titleView = parent.findViewById(R.id.frag_list_title);
        emptyListLayout = parent.findViewById(R.id.empty_layout);
        emptyTrashLayout = parent.findViewById(R.id.empty_trash_layout);

        pathRecyclerView = parent.findViewById(R.id.frag_list_path_rv);

        // noteBeanList is empty, so the adapter starts with no items until loadData fills it.
        ArrayList<NoteInfo> noteBeanList = new ArrayList<>();
        int nl = noteItemLayoutId;
        int dl = dirItemLayoutId;

        noteAdapter = new ListConfig();
        noteAdapter.columnCount = 3;
        noteAdapter.singleSelect = false;
        noteAdapter.selectedPosition = -1;
        noteAdapter.showSelectBox = true;
        noteAdapter.activity = host;
        noteAdapter.noteLayoutId = nl;
        noteAdapter.dirLayoutId = dl;
        noteAdapter.items = new ArrayList<>();
        for (NoteInfo info : noteBeanList) {
            noteAdapter.items.add(new MainNoteBeen(info));
        }
        // Settings made on the fragment before the view existed are copied into the new adapter;
        // selectMode replaces the false set above, and the pending flag is cleared once applied.
        noteAdapter.singleSelect = selectMode;
        noteAdapter.setSelectMode(pendingSelectMode);
        noteAdapter.showSelectBox = showSelectBox;
        pendingSelectMode = false;
        
        // Each listener gets its own kind number (2 to 4 here, 1 for the path list, 0 for pull
        // refresh), so one listener class serves all five hooks.
        noteAdapter.noteRefreshListener = new RefreshItemListener(this, 2);
        noteAdapter.dirRefreshListener = new RefreshItemListener(this, 3);
        noteAdapter.validDirRefreshListener = new RefreshItemListener(this, 4);

        // Phones keep 3 columns; tablets start at 6 in landscape and 4 in portrait, and the branch
        // below may replace that.
        int spanCount = 3;
        if (BaseActivity.isPad()) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                spanCount = 6;
            } else {
                spanCount = 4;
            }
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(host, spanCount);

        // On a tablet, type 1 sizes its columns from the screen width at 160dp per column and
        // gives the leftover width to an ItemSpaceDecoration.
        if (BaseActivity.isPad()) {
            if (listType == 1) {
                int orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    noteRecyclerView.removeItemDecoration(itemDecoration);
                    // Example at 2000px wide with 160dp equal to 320px: 2000 / 320 gives 6, which
                    // stays within 2..6, and the decoration gets 2000 - 6 * 320 = 80px.
                    spanCount = (int) (Checks.screenWidth / DensityUtil.dpToPx(160));
                    if (spanCount >= 6) {
                        spanCount = 6;
                    }
                    if (spanCount <= 2) {
                        spanCount = 2;
                    }
                    
                    itemDecoration = new ItemSpaceDecoration(
                            (int) Checks.screenWidth - DensityUtil.dpToPx(160) * spanCount, host, spanCount
                    );
                    noteRecyclerView.addItemDecoration(itemDecoration);
                    gridLayoutManager.setSpanCount(spanCount);
                } else {
                    // Portrait clamps to 2..4; at 1200px wide with 320px per column, 1200 / 320
                    // gives 3 and the decoration gets 1200 - 960 = 240px.
                    spanCount = (int) (Checks.screenWidth / DensityUtil.dpToPx(160));
                    if (spanCount >= 4) {
                        spanCount = 4;
                    }
                    if (spanCount <= 2) {
                        spanCount = 2;
                    }
                    noteRecyclerView.removeItemDecoration(itemDecoration);
                    itemDecoration = new ItemSpaceDecoration(
                            (int) Checks.screenWidth - DensityUtil.dpToPx(160) * spanCount, host, spanCount
                    );
                    noteRecyclerView.addItemDecoration(itemDecoration);
                    gridLayoutManager.setSpanCount(spanCount);
                }
            } else {
                // Other types on a tablet size against a fixed 523dp width instead of the screen
                // width, with 4 columns for types 2 and 4 and 3 columns otherwise.
                if (listType == 2 || listType == 4) {
                    noteRecyclerView.removeItemDecoration(itemDecoration);
                    itemDecoration = new ItemSpaceDecoration(
                            DensityUtil.dpToPx(523) - DensityUtil.dpToPx(160) * 4, host, 4
                    );
                    noteRecyclerView.addItemDecoration(itemDecoration);
                    gridLayoutManager.setSpanCount(4);
                } else {
                    noteRecyclerView.removeItemDecoration(itemDecoration);
                    itemDecoration = new ItemSpaceDecoration(
                            DensityUtil.dpToPx(523) - DensityUtil.dpToPx(160) * 3, host, 3
                    );
                    noteRecyclerView.addItemDecoration(itemDecoration);
                    gridLayoutManager.setSpanCount(3);
                }
            }
        }

        noteRecyclerView.setLayoutManager(gridLayoutManager);
        noteRecyclerView.setAdapter(noteAdapter);

        if (noteRecyclerView != null) {
            // Posting delays the runnable until the RecyclerView has been attached and laid out.
            // It reports the screen kind (pad or phone, landscape or portrait). DispatchRunnable,
            // which this used to post with kind 19, kept only library branches.
            noteRecyclerView.post(() -> Analytics.trackEvent(Analytics.KEY_SCREEN,
                    (BaseActivity.isPad() ? "平板" : "手机") + "_" + (Checks.screenWidth > Checks.screenHeight ? "横屏" : "竖屏")));
        }
        // Runs after the adapter is attached, because refreshNDList and refreshValidDirList write
        // into noteAdapter.
        loadData();

        // Type 3 adds a horizontal breadcrumb list that starts at the root; navigateTo later
        // replaces its items with the full path.
        if (listType == 3) {
            ArrayList<DirInfo> pathList = new ArrayList<>();
            pathList.add(new DirInfo(0));
            pathAdapter = new DirAdapter();
            pathAdapter.context = host;
            pathAdapter.items = pathList;
            pathRecyclerView.setLayoutManager(new LinearLayoutManager(host, LinearLayoutManager.HORIZONTAL, false));
            pathRecyclerView.setVisibility(View.VISIBLE);
            pathRecyclerView.setAdapter(pathAdapter);
            pathAdapter.listener = new RefreshItemListener(this, 1);
        }

        // Here currentDir is the root unless navigateTo changed it before the view existed, so the
        // title appears only in that case and only for type 1.
        if (titleView != null && currentDir.getId() != 0) {
            if (listType == 1) {
                titleView.setText(currentDir.getName());
                titleView.setVisibility(View.VISIBLE);
            }
        }

        refreshLayout.setOnRefreshLoadMoreListener(new RefreshItemListener(this, 0));

        return parent;
    }

    /**
     * Does nothing until onCreateView has found the list view. Results go back through
     * presenter.view rather than straight into this fragment's adapter.
     */
    public final void loadData() {
        if (noteRecyclerView != null) {
            if (listType == 1 || listType == 4) {
                List<NDInfo> ndList = MyApplication.getInstance().getDatabaseUtil()
                        .getNDByParentId(currentDir.getId(), 1, sortType);
                if (presenter.view != null) {
                    ((NoteListView) presenter.view).refreshNDList(ndList);
                }
            } else if (listType == 2) {
                // Type 2 always queries with sort 4, overwriting any value a caller set.
                sortType = 4;
                List<NDInfo> ndList = MyApplication.getInstance().getDatabaseUtil()
                        .getNDByParentId(currentDir.getId(), 2, sortType);
                if (presenter.view != null) {
                    ((NoteListView) presenter.view).refreshNDList(ndList);
                }
            } else if (listType == 3) {
                sortType = 3;
                List<DirInfo> dirList = MyApplication.getInstance().getDatabaseUtil()
                        .getDirByDirParentId(currentDir.getId(), 1);
                // The folders selected on the main screen are collected only once and kept on the
                // presenter, so later navigation inside this chooser reuses the same set.
                if (presenter.selectedDirs == null) {
                    presenter.selectedDirs = new ArrayList<>();
                    // The selection comes from the note list of the open MainActivity.
                    MainActivity source = MultiRoleDispatcher.getInstance().findFirstOfKind();
                    if (source != null && source.mNoteListFragment != null) {
                        // getSelectedNDInfos also returns what getNDInfoInDir adds for each
                        // selected folder, so any folders among those entries are marked as well.
                        for (NDInfo info : source.mNoteListFragment.getSelectedNDInfos()) {
                            if (info instanceof DirInfo) {
                                presenter.selectedDirs.add((DirInfo) info);
                            }
                        }
                    }
                }
                // folders that are part of the current selection cannot be chosen
                ArrayList<MainNoteBeen> beens = new ArrayList<>();
                // Matching is by id; a matched folder stays in the list but is flagged invalid
                // rather than removed.
                for (DirInfo info : dirList) {
                    MainNoteBeen been = new MainNoteBeen(info);
                    for (DirInfo selectedDir : presenter.selectedDirs) {
                        if (info.getId() == selectedDir.getId()) {
                            been.setValid(false);
                            break;
                        }
                    }
                    beens.add(been);
                }
                ((NoteListView) presenter.view).refreshValidDirList(beens);
            }
        }
    }

    @Override
    public final void refreshPathList(List<DirInfo> pathListNew) {
        pathAdapter.items = pathListNew;
        pathAdapter.notifyDataSetChanged();
    }

    @Override
    public final void refreshNDList(List<NDInfo> infoList) {
        if (noteAdapter != null) {
            // Removes at most the first note with that id; breaking right after the removal keeps
            // the for-each loop from going on over the changed list.
            if (excludedNoteId != -1) {
                for (NDInfo ndInfo : infoList) {
                    if (ndInfo instanceof NoteInfo && ((NoteInfo) ndInfo).getId() == excludedNoteId) {
                        infoList.remove(ndInfo);
                        break;
                    }
                }
            }
            // filterNotes gets the list after the exclusion and before wrapping, and the empty
            // check below uses the same list.
            BaseFragment.filterNotes(host, infoList);
            
            // A new list replaces items, so lists returned earlier by getBeans no longer follow
            // the adapter.
            noteAdapter.items = new ArrayList<>();
            for (NDInfo ndInfo : infoList) {
                MainNoteBeen temp = new MainNoteBeen(ndInfo);
                // Drive state is computed only for notes, and only when a drive is logged in and
                // has a file list; folders keep the bean's initial state.
                if (MyApplication.getInstance().getDrive() != null
                    && MyApplication.getInstance().getDrive().isLogin()
                    && ndInfo instanceof NoteInfo
                    && MyApplication.getInstance().getDrive().getDriveNoteFiles() != null) {
                    for (DriveFile file : MyApplication.getInstance().getDrive().getDriveNoteFiles()) {
                        // for Baidu the creation time is compared at second precision
                        if (file.getCreateTime() == (MyApplication.getInstance().getDrive().getDriveName().equals("baidu") ? ndInfo.getCreateTime() / 1000 * 1000 : ndInfo.getCreateTime())) {
                            // Equal update times give 0, a newer drive copy gives 2 and a newer
                            // local copy gives 1; the first file with the same creation time
                            // decides.
                            if (file.getUpdateTime() == ndInfo.getUpdateTime()) {
                                temp.setDriveState(0);
                            } else if (file.getUpdateTime() > ndInfo.getUpdateTime()) {
                                temp.setDriveState(2);
                            } else {
                                temp.setDriveState(1);
                            }
                            break;
                        }
                    }
                    // Any state other than 0 or 2 is forced to 1, so a note that matched no drive
                    // file ends at 1 unless its new bean already held 0 or 2.
                    if (temp.getDriveState() != 0 && temp.getDriveState() != 2) {
                        temp.setDriveState(1);
                    }
                }
                noteAdapter.items.add(temp);
            }
            noteAdapter.notifyDataSetChanged();
        }
        
        // Type 2 uses its own empty layout, and any non-empty result hides both layouts.
        if (infoList.size() == 0) {
            if (listType == 1 || listType == 3 || listType == 4) {
                emptyListLayout.setVisibility(View.VISIBLE);
            } else if (listType == 2) {
                emptyTrashLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyListLayout.getVisibility() == View.VISIBLE) {
                emptyListLayout.setVisibility(View.GONE);
            }
            if (emptyTrashLayout.getVisibility() == View.VISIBLE) {
                emptyTrashLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void refreshValidDirList(List<MainNoteBeen> infoList) {
        noteAdapter.items = new ArrayList<>();
        for (MainNoteBeen MainNoteBeen : infoList) {
            NDInfo ndInfo = MainNoteBeen.getNdInfo();
            if (ndInfo instanceof NoteInfo
                && MyApplication.getInstance().getDrive() != null
                && MyApplication.getInstance().getDrive().isLogin()
                && MyApplication.getInstance().getDrive().getDriveNoteFiles() != null) {
                for (DriveFile file : MyApplication.getInstance().getDrive().getDriveNoteFiles()) {
                    if (file.getCreateTime() == (MyApplication.getInstance().getDrive().getDriveName().equals("baidu") ? ndInfo.getCreateTime() / 1000 * 1000 : ndInfo.getCreateTime())) {
                        if (file.getUpdateTime() == ndInfo.getUpdateTime()) {
                            MainNoteBeen.setDriveState(0);
                        } else if (file.getUpdateTime() > ndInfo.getUpdateTime()) {
                            MainNoteBeen.setDriveState(2);
                        } else {
                            MainNoteBeen.setDriveState(1);
                        }
                        break;
                    }
                }
                if (MainNoteBeen.getDriveState() != 0 && MainNoteBeen.getDriveState() != 2) {
                    MainNoteBeen.setDriveState(1);
                }
            }
            noteAdapter.items.add(MainNoteBeen);
        }
        noteAdapter.notifyDataSetChanged();
    }

    /**
     * Returns false only at the root (id 0), leaving the back action to the caller; otherwise it
     * returns true, even when the parent is not found and the folder stays unchanged.
     */
    public final boolean navigateToParent() {
        // In select mode the single selection is dropped and the listener is told null before the
        // folder changes.
        if (selectMode && noteAdapter != null) {
            noteAdapter.selectedPosition = -1;
            noteAdapter.notifyDataSetChanged();
            if (pathListener != null) {
                pathListener.onNoteSelected(null);
            }
        }
        if (currentDir.getId() != 0) {
            // A parent id of 0 is the root, so a root DirInfo is built directly rather than looked
            // up.
            if (currentDir.getParentDirId() == 0) {
                navigateTo(new DirInfo(0));
            } else {
                DirInfo parentDir = MyApplication.getInstance().getDatabaseUtil()
                        .getDirInfoById(currentDir.getParentDirId());
                if (parentDir != null) {
                    navigateTo(parentDir);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * The listener is told before currentDir changes, so during onDirSelected this fragment still
     * holds the old folder. Before the view exists only currentDir and the title change, and the
     * list loads in onCreateView.
     */
    public final void navigateTo(DirInfo dirInfo) {
        if (noteAdapter != null && noteAdapter.selectedPosition != -1) {
            noteAdapter.selectedPosition = -1;
        }
        // Only type 1 uses the title: it is cleared at the root and set to the folder's name
        // anywhere else.
        if (listType == 1) {
            if (dirInfo.getId() == 0) {
                if (titleView != null) {
                    titleView.setText("");
                    titleView.setVisibility(View.GONE);
                }
            } else {
                if (titleView != null) {
                    titleView.setText(dirInfo.getName());
                    titleView.setVisibility(View.VISIBLE);
                }
            }
        }
        if (directoryListener != null) {
            directoryListener.onDirSelected(dirInfo);
        }
        currentDir = dirInfo;
        if (noteRecyclerView != null) {
            loadData();
        }

        // The breadcrumb is the path from the database with the folder itself added as the last
        // entry.
        if (listType == 3) {
            List<DirInfo> pathListNew = MyApplication.getInstance().getDatabaseUtil().getPath(currentDir);
            pathListNew.add(currentDir);
            ((NoteListView) presenter.view).refreshPathList(pathListNew);
        }
    }


    /**
     * Before onCreateView this only records the request.
     */
    public final void setSelectMode(boolean select) {
        if (noteAdapter == null) {
            this.pendingSelectMode = select;
            return;
        }
        noteAdapter.setSelectMode(select);
        noteAdapter.notifyDataSetChanged();
    }

    /**
     * Before the view exists this reports the stored request that onCreateView will apply.
     */
    public final boolean isSelectMode() {
        if (noteAdapter == null) {
            return pendingSelectMode;
        }
        return noteAdapter.selectMode;
    }

    /**
     * Delete mode is select mode for the home screen's delete bar; leaving it clears the
     * selection so the next entry starts empty.
     */
    public final void setDeleteMode(boolean deleteMode) {
        if (!deleteMode && noteAdapter != null) {
            selectAll(false);
        }
        setSelectMode(deleteMode);
    }

    /**
     * Opens a folder of the list, as a click on it does.
     */
    public final void enterDir(DirInfo dirInfo) {
        navigateTo(dirInfo);
    }

    /**
     * Selected folders add their notes through getNoteInfoInDir, which appends to the same result;
     * with no adapter the result is empty.
     */
    public final ArrayList<NoteInfo> getSelectedNotes() {
        if (noteAdapter == null) {
            return new ArrayList<>();
        }
        ArrayList<NoteInfo> result = new ArrayList<>();
        for (MainNoteBeen bean : noteAdapter.getSelectedItems()) {
            if (bean.getNdInfo() instanceof NoteInfo) {
                result.add((NoteInfo) bean.getNdInfo());
            } else if (bean.getNdInfo() instanceof DirInfo) {
                MyApplication.getInstance().getDatabaseUtil().getNoteInfoInDir((DirInfo) bean.getNdInfo(), result, 1);
            }
        }
        return result;
    }
    
    /**
     * Unlike getSelectedNotes it has no adapter check, so onCreateView must have run; each
     * selected folder is listed itself, followed by what getNDInfoInDir appends.
     */
    public final ArrayList<NDInfo> getSelectedNDInfos() {
        List<MainNoteBeen> selectedNoteBeen = noteAdapter.getSelectedItems();
        ArrayList<NDInfo> result = new ArrayList<>();
        for (MainNoteBeen bean : selectedNoteBeen) {
            if (bean.getNdInfo() instanceof NoteInfo) {
                result.add(bean.getNdInfo());
            } else if (bean.getNdInfo() instanceof DirInfo) {
                result.add(bean.getNdInfo());
                MyApplication.getInstance().getDatabaseUtil().getNDInfoInDir((DirInfo) bean.getNdInfo(), result, 1);
            }
        }
        return result;
    }

    
    /**
     * Returns the adapter's live list, not a copy; before the view exists it returns a fresh empty
     * list.
     */
    public final ArrayList<MainNoteBeen> getBeans() {
        if (noteAdapter == null) return new ArrayList<>();
        return noteAdapter.items;
    }

    /**
     * Needs an adapter. The index is read before removal so notifyItemRemoved can animate that
     * slot; when the last bean goes, loadData reloads so refreshNDList can show the empty layout.
     */
    public final void removeBean(MainNoteBeen obj) {
        int position = noteAdapter.items.indexOf(obj);
        if (position != -1) {
            noteAdapter.items.remove(obj);
            noteAdapter.notifyItemRemoved(position);
        }
        if (noteAdapter.items.size() == 0) {
            loadData();
        }
    }

    /**
     * False before the view exists; otherwise it reports the adapter's allSelected flag.
     */
    public final boolean isAllSelected() {
        if (noteAdapter == null) {
            return false;
        }
        return noteAdapter.allSelected;
    }

    /**
     * Needs an adapter; sets the flag on every bean and redraws the whole list.
     */
    public final void selectAll(boolean selected) {
        for (MainNoteBeen MainNoteBeen : noteAdapter.items) {
            MainNoteBeen.setSelect(selected);
        }
        noteAdapter.notifyDataSetChanged();
    }

}
