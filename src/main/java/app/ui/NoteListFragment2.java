package app.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.DirInfo;

import java.util.ArrayList;

public class NoteListFragment2 extends BaseFragment<BaseWithHelper> implements MessageProgressView {

    public LinearLayout headerLayout;

    public RecyclerView recyclerView;

    public DirectoryListener itemTouchCallback;

    public NoteListAdapter listAdapter;

    public NoteSearchListener touchHelper;

    public DirInfo currentDir;

    /**
     * Raw layout resource ids. They are copied into the adapter and presenter in onCreateView, so
     * changes after that have no effect.
     */
    public int firstLayoutRes = R.layout.item_note_first;

    public int secondLayoutRes = R.layout.item_note_second;

    public boolean multiSelect = false;

    public int dirLayoutRes = R.layout.item_note_dir;

    public int fileLayoutRes = R.layout.item_note_file;

    public int sortMode = -1;

    public NoteListFragment dragHelper;

    /** Id of a note the picking screen must not offer; -1 for none. */
    public int ignoreNoteId = -1;

    /** Told of picks in the folder list; handed to dragHelper when it is created. */
    public NoteSearchListener searchItemListener;

    public NoteListFragment2(BaseActivity baseActivity) {
        super(baseActivity);
    }

    /**
     * Does nothing before onCreateView creates the adapter. The keyword is set on the adapter
     * before the search is submitted.
     */
    public final void search(String str) {
        if (this.listAdapter == null) {
            return;
        }
        this.listAdapter.keyword = str;
        BaseWithHelper baseWithHelper = (BaseWithHelper) this.presenter;
        DirListCallback dirListCallback = new DirListCallback(this, 3);
        baseWithHelper.helper.submit(new NoteAddPageTask(baseWithHelper, str, dirListCallback, 5));
    }

    /**
     * Fragments need a public no-argument constructor so the system can re-create them.
     */
    public NoteListFragment2() {
    }

    @Override // app.ui.BaseFragment
    public final BasePresenter createPresenter() {
        return new BaseWithHelper(this.host);
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        int fileLayout = this.fileLayoutRes;
        int dirLayout = this.dirLayoutRes;
        View inflate = layoutInflater.inflate(R.layout.fragment_note_list_2, viewGroup, false);
        this.recyclerView = inflate.findViewById(R.id.rv_note);
        this.headerLayout = inflate.findViewById(R.id.header_layout);
        ArrayList items = new ArrayList<>();
        NoteListAdapter adapter = new NoteListAdapter();
        adapter.highlightPosition = -1;
        adapter.noteLayoutId = fileLayout;
        adapter.dirLayoutId = dirLayout;
        adapter.context = this.host;
        adapter.items = items;
        this.listAdapter = adapter;
        this.listAdapter.selectable = this.multiSelect;
        // Phones get 3 columns. On pads, landscape gives 6 columns, otherwise 4.
        int spanCount = 3;
        if (BaseActivity.isPad()) {
            spanCount = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 6 : 4;
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.host, spanCount);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.recyclerView.setAdapter(this.listAdapter);
        BaseActivity activity = adapter.context;
        this.dragHelper = new NoteListFragment(activity, 4);
        this.dragHelper.noteItemLayoutId = this.firstLayoutRes;
        this.dragHelper.dirItemLayoutId = this.secondLayoutRes;
        this.dragHelper.selectMode = this.multiSelect;
        // -1 keeps the folder list's own order.
        if (this.sortMode != -1) {
            this.dragHelper.sortType = this.sortMode;
        }
        // Editing (multiple selection) is disabled on the folder list.
        this.dragHelper.setSelectMode(false);
        // Clicks go to callback 1; folder changes go to callback 2, which reports them to
        // itemTouchCallback.
        this.dragHelper.itemSelectHelper = new DirListCallback(this, 1);
        this.dragHelper.directoryListener = new DirListCallback(this, 2);
        if (this.searchItemListener != null) {
            this.dragHelper.pathListener = this.searchItemListener;
        }
        this.listAdapter.listener = new DirListCallback(this, 0);
        // The folder list goes into the host's list container, shown in place of the results
        // while a folder is open.
        this.dragHelper.addToContainer(R.id.replace_list_layout);
        return inflate;
    }
}
