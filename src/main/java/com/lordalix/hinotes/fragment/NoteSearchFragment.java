/*
 * Shows search results of notes and folders in a grid, and embeds a NoteListFragment for browsing
 * a folder the user opens from those results. setKey asks the presenter for matches and fills the
 * adapter, while setData fills it from a list the caller supplies. A tapped note is either
 * selected, in single-select mode, or opened in NoteEditActivity, after which the host activity
 * finishes. A tapped folder is handed to the embedded list. Layout, single-select and ignore-id
 * setters are read once when the view is built, so they take effect only if called before
 * onCreateView. The two listener interfaces report selection and title changes to the host.
 */
package com.lordalix.hinotes.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.activity.NoteEditActivity;
import com.lordalix.hinotes.adapter.SearchNoteAdapter;
import com.lordalix.hinotes.been.DirInfo;
import com.lordalix.hinotes.been.NDInfo;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.presenter.NoteSearchPresenter;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.view.NoteSearchView;
import com.lordalix.hinotes.widget.SpaceItemDecoration;
import com.lordalix.hinotes.widget.itf.OnDataCallBack;
import com.lordalix.hinotes.widget.itf.OnItemClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NoteSearchFragment extends BaseFragment<NoteSearchPresenter> implements NoteSearchView {

    /**
     * Result-grid item layouts, read only in initView when the adapter is built, so later calls to
     * setItemRes or setLandscapeItemRes do not reach an existing adapter.
     */
    int mItemRes = R.layout.item_search_note;
    int mLandscapeItemRes = R.layout.item_search_note_landscape;
    RecyclerView mSearchRecycler;
    LinearLayout mSearchNoneLayout;
    SearchNoteAdapter mAdapter;
    /**
     * Item layouts for the embedded note list, passed on once in initNoteListFragment.
     */
    int mNoteListRes = R.layout.item_note;
    int mLandscapeNoteListRes = R.layout.item_note_landscape;
    NoteListFragment mNoteListFragment;
    SpaceItemDecoration mDecoration;
    /**
     * Folder last entered from the search results; OnDirChangeListener compares its parent id to
     * tell when the user has backed out of it.
     */
    DirInfo mEnterDirInfo;
    /**
     * Copied into the adapter and the embedded list when they are created, but the click handlers
     * below read the field itself at click time.
     */
    boolean isSingleSelectMode = false;
    OnSelectStatusChangeListener onSelectStatusChangeListener;
    OnStatusChangeListener onStatusChangeListener;
    /**
     * -1 means no note is hidden; any other value is dropped by setData and passed to the embedded
     * list.
     */
    int mIgnoreNoteId = -1;

    public NoteSearchFragment() {
    }

    public NoteSearchFragment(BaseActivity activity) {
        super(activity);
    }

    @Override
    public NoteSearchPresenter initPresenter() {
        return new NoteSearchPresenter(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_note_search, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        mSearchRecycler = rootView.findViewById(R.id.search_recycler);
        mSearchNoneLayout = rootView.findViewById(R.id.search_none_layout);
        // The adapter starts empty and gets its rows from setKey or setData.
        mAdapter = new SearchNoteAdapter(activity, mItemRes, mLandscapeItemRes, new ArrayList<NDInfo>());
        mAdapter.setSingleSelectMode(isSingleSelectMode);
        int spanCount;
        // Column count comes from the device type and the orientation at creation time: 6 on a
        // landscape pad, 4 on a portrait pad and 3 on a phone.
        if (BaseActivity.isPad()) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                spanCount = 6;
            } else {
                spanCount = 4;
            }
        } else {
            spanCount = 3;
        }
        GridLayoutManager linearLayoutManager = new GridLayoutManager(activity, spanCount);
        mSearchRecycler.setLayoutManager(linearLayoutManager);
        mSearchRecycler.setAdapter(mAdapter);
        // Built after the result grid is set up, so the click handler below can hand entered
        // folders to it.
        initNoteListFragment();
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, final Object data, Object o1) {
                if (data instanceof NoteInfo) {
                    // In single-select mode a tapped note is only highlighted and reported, not
                    // opened.
                    if (mAdapter.isSingleSelectMode()) {
                        mAdapter.setSelectPosition(position);
                        mAdapter.notifyDataSetChanged();
                        if (onSelectStatusChangeListener != null) {
                            onSelectStatusChangeListener.onSelectStatusChange((NoteInfo) data);
                        }
                    } else {
                        NoteInfo noteInfo = (NoteInfo) data;
                        // A negative page number on the first page marks a landscape note; the
                        // flag is saved under CURRENT_PAGE_LANDSCAPE before the editor starts.
                        boolean isLandscape = ((PageInfo) noteInfo.getNoteData().getPageInfos().get(0)).getPage() < 0;
                        SPUtil.putBoolean(SPKey.CURRENT_PAGE_LANDSCAPE, isLandscape);
                        // Both dialog buttons open the same note and finish the activity; the
                        // return keeps the direct start below from opening the editor a second
                        // time.
                        if (BaseActivity.isShowX10Dialog()) {
                            activity.createX10ConnectedDialog(new BaseActivity.X10DialogListener() {
                                @Override
                                public void onClickLeft() {
                                    NoteEditActivity.startNoteEditActivity(activity, (NoteInfo) data);
                                    activity.finish();
                                }

                                @Override
                                public void onClickRight() {
                                    NoteEditActivity.startNoteEditActivity(activity, (NoteInfo) data);
                                    activity.finish();
                                }
                            });
                            return;
                        }
                        NoteEditActivity.startNoteEditActivity(activity, noteInfo);
                        activity.finish();
                    }

                } else if (data instanceof DirInfo) {
                    // Entering a folder clears any highlighted result, switches the embedded list
                    // to that folder and asks the host to show the folder's title.
                    mEnterDirInfo = (DirInfo) data;
                    mAdapter.setSelectPosition(-1);
                    mAdapter.notifyDataSetChanged();
                    mNoteListFragment.setCurrentDirInfo(mEnterDirInfo);
                    if (onStatusChangeListener != null) {
                        onStatusChangeListener.onShowDirTitle(mEnterDirInfo);
                    }
                }
            }

        });
    }

    private void initNoteListFragment() {
        mNoteListFragment = new NoteListFragment(activity, 4);
        mNoteListFragment.setNoteItemRes(mNoteListRes);
        mNoteListFragment.setLandscapeNoteItemRes(mLandscapeNoteListRes);
        mNoteListFragment.setSingleSelectMode(isSingleSelectMode);
        mNoteListFragment.setIgnoreNoteId(mIgnoreNoteId);
        mNoteListFragment.setOnSelectStatusChangeListener(onSelectStatusChangeListener);
        mNoteListFragment.setLongClickEnable(false);
        mNoteListFragment.setOnDirChangeListener(new NoteListFragment.OnDirChangeListener() {
            @Override
            public void onChange(DirInfo currentDirInfo) {
                // When the list moves to the parent of the folder entered from search, the user
                // has backed out of the results, so the host shows the search field again. For
                // example, entering folder 7 with parent 3 and then going back to folder 3 calls
                // onShowSearchEd. Any other folder change shows that folder's title.
                if (mEnterDirInfo != null && onStatusChangeListener != null && currentDirInfo.getId() == mEnterDirInfo.getParentDirId()) {
                    onStatusChangeListener.onShowSearchEd();
                } else if (onStatusChangeListener != null) {
                    onStatusChangeListener.onShowDirTitle(currentDirInfo);
                }
            }
        });
        mNoteListFragment.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, final Object data, Object o1) {
                // Null items are ignored, and so is any click while the embedded list is in its
                // own select state.
                if (data == null) {
                    return;
                }
                if (mNoteListFragment.isSelectEnable()) {
                    return;
                }
                if (data instanceof NoteInfo) {
                    // In single-select mode a note click does nothing here; only normal mode opens
                    // the editor, using the same landscape flag and dialog steps as the grid
                    // handler.
                    if (!isSingleSelectMode) {
                        NoteInfo noteInfo = (NoteInfo) data;
                        boolean isLandscape = ((PageInfo) noteInfo.getNoteData().getPageInfos().get(0)).getPage() < 0;
                        SPUtil.putBoolean(SPKey.CURRENT_PAGE_LANDSCAPE, isLandscape);
                        if (BaseActivity.isShowX10Dialog()) {
                            activity.createX10ConnectedDialog(new BaseActivity.X10DialogListener() {
                                @Override
                                public void onClickLeft() {
                                    NoteEditActivity.startNoteEditActivity(activity, (NoteInfo) data);
                                    activity.finish();
                                }

                                @Override
                                public void onClickRight() {
                                    NoteEditActivity.startNoteEditActivity(activity, (NoteInfo) data);
                                    activity.finish();
                                }
                            });
                            return;
                        }
                        NoteEditActivity.startNoteEditActivity(activity, noteInfo);
                        activity.finish();
                    }

                } else if (data instanceof DirInfo) {
                    // Opening a subfolder in single-select mode clears the result highlight and
                    // reports null, so the host drops its selected note.
                    if (isSingleSelectMode) {
                        mAdapter.setSelectPosition(-1);
                        if (onSelectStatusChangeListener != null) {
                            onSelectStatusChangeListener.onSelectStatusChange(null);
                        }
                    }
                    mNoteListFragment.setCurrentDirInfo((DirInfo) data);
                }
            }

        });
        // Places the embedded list into replace_list_layout of this fragment's view.
        mNoteListFragment.replace(R.id.replace_list_layout);
    }

    public void setItemRes(int portraitRes) {
        mItemRes = portraitRes;
    }


    public void setLandscapeItemRes(int landscapeItemRes) {
        mLandscapeItemRes = landscapeItemRes;
    }

    public void setNoteListItemRes(int portraitRes) {
        mNoteListRes = portraitRes;
    }


    public void setLandscapeNoteListItemRes(int landscapeItemRes) {
        mLandscapeNoteListRes = landscapeItemRes;
    }

    /**
     * Does nothing until onCreateView has built the adapter. The key goes to the adapter, then the
     * presenter searches by description. The callback passes the results through
     * filterLandscapePageData before showing them, and shows search_none_layout when the list is
     * empty.
     */
    public void setKey(String key) {
        if (mAdapter == null) {
            return;
        }
        mAdapter.setKey(key);
        presenter.searchNoteByDesc(key, new OnDataCallBack() {
            @Override
            public void onCallBack(Object o) {
                List<NDInfo> notes = (List<NDInfo>) o;
                filterLandscapePageData(activity, notes);
                mAdapter.setData(notes);
                mAdapter.notifyDataSetChanged();
                if (notes.size() == 0) {
                    mSearchNoneLayout.setVisibility(View.VISIBLE);
                } else {
                    mSearchNoneLayout.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Unlike setKey, this never changes search_none_layout. Only the first note whose id matches
     * mIgnoreNoteId is removed, and it is removed from the caller's list itself, not from a copy.
     */
    public void setData(List<NDInfo> ndInfos) {
        if (mAdapter == null) {
            return;
        }
        if (mIgnoreNoteId != -1) {
            for (Iterator<NDInfo> iterator = ndInfos.iterator(); iterator.hasNext(); ) {
                NDInfo ndInfo = iterator.next();
                if (ndInfo instanceof NoteInfo && ((NoteInfo) ndInfo).getId() == mIgnoreNoteId) {
                    iterator.remove();
                    break;
                }
            }
        }
        mAdapter.setData(ndInfos);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Delegates to the embedded list and returns false when it has not been created.
     */
    public boolean backDir() {
        if (mNoteListFragment != null) {
            return mNoteListFragment.backDir();
        }
        return false;
    }

    /**
     * Folder id 0 is taken as the top level: if the list shows any other folder it is reset to a
     * new DirInfo(0) and true is returned, otherwise false.
     */
    public boolean backToHome() {
        if (mNoteListFragment != null && mNoteListFragment.getDirInfo().getId() != 0) {
            mNoteListFragment.setCurrentDirInfo(new DirInfo(0));
            return true;
        }
        return false;
    }

    /**
     * Must be called before onCreateView to reach the adapter and embedded list; the click
     * handlers still read the new value.
     */
    public void setSingleSelectMode(boolean isSingleSelectMode) {
        this.isSingleSelectMode = isSingleSelectMode;
    }

    public void setOnStatusChangeListener(OnStatusChangeListener onStatusChangeListener) {
        this.onStatusChangeListener = onStatusChangeListener;
    }

    /**
     * Forwarded at once if the embedded list exists; otherwise initNoteListFragment picks it up.
     */
    public void setOnSelectStatusChangeListener(OnSelectStatusChangeListener onSelectStatusChangeListener) {
        this.onSelectStatusChangeListener = onSelectStatusChangeListener;
        if (mNoteListFragment != null) {
            mNoteListFragment.setOnSelectStatusChangeListener(onSelectStatusChangeListener);
        }
    }

    /**
     * setData reads this on every call, but the embedded list gets only the value set before the
     * view is created.
     */
    public void setIgnoreNoteId(int ignoreNoteId) {
        this.mIgnoreNoteId = ignoreNoteId;
    }


    /**
     * Receives null when a selection is cleared by opening a subfolder.
     */
    public interface OnSelectStatusChangeListener {
        void onSelectStatusChange(NoteInfo selectNoteInfo);

    }

    /**
     * onShowDirTitle fires while browsing a folder; onShowSearchEd fires when the user returns
     * past the entered folder.
     */
    public interface OnStatusChangeListener {
        void onShowDirTitle(DirInfo dirInfo);

        void onShowSearchEd();
    }
}
