/*
 * Receives loaded notes, directory choices and item clicks for a NoteListFragment2 and acts on its
 * adapter, current directory, drag helper and listeners. onCallBack puts the filtered notes into
 * the adapter and shows the header only when none remain. The type given at construction picks the
 * click handling: with 0, notes are highlighted and reported or opened, and folder entry is
 * reported to the listener; any other value opens notes or enters folders unless select mode or
 * multi-select stops it.
 */
package app.ui;

import android.view.View;

import com.lordalix.hinotes.been.DirInfo;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

import java.util.List;

public final class DirListCallback implements ItemClickCallback, DirInfoCallback, ResultCallback4 {

    /**
     * Fixed at construction; onItemClick treats 0 on its own and every other value the same way.
     */
    public final int type;
    public final NoteListFragment2 owner;

    public DirListCallback(NoteListFragment2 owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void onCallBack(Object result) {
        // Unchecked cast: the caller must deliver a List of notes, and this list is changed in
        // place before it becomes the adapter's data.
        List<NoteInfo> list = (List<NoteInfo>) result;
        BaseFragment.filterNotes(owner.host, (List) list);
        // The note the picker was opened for (ignoreNoteId) is not offered; only its first
        // occurrence is dropped.
        if (owner.ignoreNoteId != -1) {
            for (Object item : (List) list) {
                if (item instanceof NoteInfo && ((NoteInfo) item).getId() == owner.ignoreNoteId) {
                    // Breaking right after the remove also ends the loop before a fail-fast
                    // iterator, such as ArrayList's, could throw on the changed list.
                    list.remove(item);
                    break;
                }
            }
        }
        NoteListAdapter adapter = owner.listAdapter;
        adapter.items = list;
        adapter.notifyDataSetChanged();
        if (list.size() == 0) {
            owner.headerLayout.setVisibility(View.VISIBLE);
        } else {
            owner.headerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDirSelected(DirInfo dirInfo) {
        // When the chosen directory is the current one's parent, e.g. a parent id of 5 and dirInfo
        // id 5, the listener gets onLoadFinished instead of onDirectoryLoaded.
        if (owner.currentDir == null || owner.itemTouchCallback == null || dirInfo.getId() != owner.currentDir.getParentDirId()) {
            final DirectoryListener cb = owner.itemTouchCallback;
            if (cb != null) {
                cb.onDirectoryLoaded(dirInfo);
            }
        } else {
            owner.itemTouchCallback.onLoadFinished();
        }
    }

    @Override
    public void onItemClick(int position, Object click, Object obj2) {
        switch (type) {
            case 0:
                BaseActivity activity = owner.host;
                if ( click instanceof NoteInfo) {
                    NoteListAdapter adapter = owner.listAdapter;
                    // In selectable mode a note click only highlights its row and reports the
                    // note; it does not open it.
                    if(adapter.selectable) {

                        adapter.highlightPosition = position;
                        adapter.notifyDataSetChanged();

                        NoteSearchListener listener = owner.touchHelper;
                        if(listener != null){
                            listener.onNoteSelected((NoteInfo) click);
                        }
                    } else {
                        final NoteInfo noteInfo = (NoteInfo)click;
                        PageInfo pageInfo = EventPoster.pageAt(noteInfo, 0);
                        // Stores landscape as true when the first page's getPage() value is
                        // negative, before the editor opens.
                        SPUtil.putBoolean(SPKey.CURRENT_PAGE_LANDSCAPE, pageInfo.getPage() < 0);
                        if (BaseActivity.isShowX10Dialog()) {
                            activity.createX10ConnectedDialog(new PopupEvent(21, this, noteInfo));
                        } else {
                            // The list screen is finished after starting the editor, so Back from
                            // the editor does not return to it.
                            NoteEditActivity2.startNoteEditActivity(activity, noteInfo);
                            activity.finish();
                        }
                    }
                } else if(click instanceof DirInfo) {
                    owner.currentDir = (DirInfo) click;
                    NoteListAdapter adapter = owner.listAdapter;
                    // Entering a folder clears any note highlight, since positions refer to the
                    // previous folder's list.
                    adapter.highlightPosition = -1;
                    adapter.notifyDataSetChanged();
                    owner.dragHelper.enterDir(owner.currentDir);

                    DirectoryListener listener2 = owner.itemTouchCallback;
                    if(listener2 != null){
                        listener2.onDirectoryLoaded(owner.currentDir);
                    }
                }

                break;

            default:
                 activity = owner.host;
                // Clicks are ignored for null items and while the drag helper is in select mode.
                if (click != null && !owner.dragHelper.isSelectMode()) {
                    if (click instanceof NoteInfo) {
                        // In multi-select, a note tap does nothing here.
                        if(owner.multiSelect) {
                            return;
                        }
                        final NoteInfo noteInfo2 = (NoteInfo) click;
                        PageInfo pageInfo2 = EventPoster.pageAt(noteInfo2, 0);
                        SPUtil.putBoolean(SPKey.CURRENT_PAGE_LANDSCAPE, pageInfo2.getPage() < 0);
                        if (BaseActivity.isShowX10Dialog()) {
                            activity.createX10ConnectedDialog(new PopupEvent(22, this, click));
                        } else {
                            NoteEditActivity2.startNoteEditActivity(activity, noteInfo2);
                            activity.finish();
                        }

                    } else if (click instanceof DirInfo) {
                        // Entering a folder in multi-select drops the highlight and reports that
                        // no note is selected.
                        if(owner.multiSelect) {
                            owner.listAdapter.highlightPosition = -1;
                            final NoteSearchListener l = owner.touchHelper;
                            if(l != null){
                                l.onNoteSelected(null);
                            }
                        }
                        owner.dragHelper.enterDir((DirInfo)click);
                    }
                }
                break;
        }
    }
}
