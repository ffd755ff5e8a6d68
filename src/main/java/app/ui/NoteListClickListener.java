/*
 * Click handler for the main screen whose action is picked by actionType. Type 0 handles the share
 * sheet's export buttons: it shows a non-cancelable progress dialog and queues a ShareExportTask
 * with format code 0, 2 or 1 for the PDF, OFD and image buttons. Type 1 confirms deletion of the
 * selected items: it updates the database and the adapter, then dismisses the confirm dialog. Type
 * 2 starts a new note, and any other value creates a folder.
 */
package app.ui;

import android.view.View;
import android.view.WindowManager;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.DirInfo;
import com.lordalix.hinotes.been.MainNoteBeen;
import com.lordalix.hinotes.been.NDInfo;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

import java.util.ArrayList;
import java.util.List;

public final class NoteListClickListener implements View.OnClickListener {
    public final int actionType;
    public final MainActivity owner;

    public NoteListClickListener(MainActivity mainActivity, int i) {
        this.actionType = i;
        this.owner = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionType) {
            case 0: {
                int viewId = view.getId();
                MainActivity mainActivity = this.owner;
                // View ids other than the three export buttons do nothing.
                switch (viewId) {
                    case R.id.tv_exportPdf: {
                        NoteHomePresenter noteHomePresenter = mainActivity.presenter;
                        ArrayList selectedNotes = mainActivity.mNoteListFragment.getSelectedNotes();
                        // Whether the share sheet is open at click time is handed to the task.
                        boolean isOpened = mainActivity.mShareDialog.sheet.isOpened();
                        // Only the PDF export keeps the screen on while it runs, and the window
                        // may be null, so it is checked first.
                        if (noteHomePresenter.activity.getWindow() != null) {
                            noteHomePresenter.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                        ((MainView) noteHomePresenter.view).showProgressDialog(noteHomePresenter.activity.getResources().getString(R.string.sharing_progress));
                        ((MainView) noteHomePresenter.view).setProgressCancelable(false);
                        // The last argument picks the export format, and the dialog is already
                        // showing when the task is queued.
                        noteHomePresenter.serviceConnection.execute(new ShareExportTask(noteHomePresenter, selectedNotes, isOpened, 0));
                        break;
                    }
                    case R.id.tv_exportOfd: {
                        NoteHomePresenter noteHomePresenter = mainActivity.presenter;
                        ArrayList selectedNotes = mainActivity.mNoteListFragment.getSelectedNotes();
                        boolean isOpened = mainActivity.mShareDialog.sheet.isOpened();
                        ((MainView) noteHomePresenter.view).setProgressCancelable(false);
                        ((MainView) noteHomePresenter.view).showProgressDialog(noteHomePresenter.activity.getResources().getString(R.string.sharing_progress));
                        noteHomePresenter.serviceConnection.execute(new ShareExportTask(noteHomePresenter, selectedNotes, isOpened, 2));
                        break;
                    }
                    case R.id.tv_exportImage: {
                        NoteHomePresenter noteHomePresenter = mainActivity.presenter;
                        ArrayList selectedNotes = mainActivity.mNoteListFragment.getSelectedNotes();
                        boolean isOpened = mainActivity.mShareDialog.sheet.isOpened();
                        ((MainView) noteHomePresenter.view).showProgressDialog(noteHomePresenter.activity.getResources().getString(R.string.sharing_progress));
                        ((MainView) noteHomePresenter.view).setProgressCancelable(false);
                        noteHomePresenter.serviceConnection.execute(new ShareExportTask(noteHomePresenter, selectedNotes, isOpened, 1));
                        break;
                    }
                }
            }
            break;
            case 1: {
                MainActivity mainActivity = this.owner;
                ArrayList<NDInfo> selectedNDInfos = mainActivity.mNoteListFragment.getSelectedNDInfos();
                List<MainNoteBeen> data = mainActivity.mNoteListFragment.noteAdapter.getData();
                // Each selected item gets status 2 and the current time as its delete time, and is
                // then written back to the database.
                for (NDInfo ndInfo : selectedNDInfos) {
                    ndInfo.setStatus(2);
                    ndInfo.setDeleteTime(System.currentTimeMillis());
                    NoteHomePresenter.updateDatabaseInfo(ndInfo);
                    // Notes, unlike folders, also lose their cloud-drive copy and any sync key
                    // pointing at them.
                    if (ndInfo instanceof NoteInfo) {
                        // Its file on the cloud drive goes with it.
                        if (MyApplication.getInstance().getDrive() != null) {
                            MyApplication.getInstance().getDrive().deleteNote((NoteInfo) ndInfo);
                        }
                        int noteId = ((NoteInfo) ndInfo).getId();
                        // Each sync-id key holding this note's id is reset to -1, the same value
                        // read back for a missing key, so none still refers to the note.
                        for (String key : SPKey.getAllSynNoteIdKeys()) {
                            if (SPUtil.getInt(key, -1) == noteId) {
                                SPUtil.putInt(key, -1);
                            }
                        }
                    }
                }
                // For each entry in the adapter's data list, the current parent folder id is kept
                // as the target dir id before the parent is set to -1 and saved.
                for (MainNoteBeen mainNoteBeen : data) {
                    if (mainNoteBeen.getNdInfo() instanceof DirInfo) {
                        DirInfo dirInfo = (DirInfo) mainNoteBeen.getNdInfo();
                        dirInfo.getDirData().setTargetDirId(dirInfo.getParentDirId());
                        dirInfo.setParentDirId(-1);
                        NoteHomePresenter.updateDatabaseInfo(dirInfo);
                    } else if (mainNoteBeen.getNdInfo() instanceof NoteInfo) {
                        NoteInfo noteInfo = (NoteInfo) mainNoteBeen.getNdInfo();
                        noteInfo.getNoteData().setTargetDirId(noteInfo.getParentDirId());
                        noteInfo.setParentDirId(-1);
                        NoteHomePresenter.updateDatabaseInfo(noteInfo);
                    }
                }
                NoteListFragment noteListFragment = mainActivity.mNoteListFragment;
                List<MainNoteBeen> removed = noteListFragment.noteAdapter.getData();
                for (MainNoteBeen mainNoteBeen : removed) {
                    // The index is taken before removal, so notifyItemRemoved reports the slot the
                    // item held; entries already absent give -1 and are skipped.
                    int indexOf = noteListFragment.noteAdapter.items.indexOf(mainNoteBeen);
                    if (indexOf != -1) {
                        noteListFragment.noteAdapter.items.remove(mainNoteBeen);
                        noteListFragment.noteAdapter.notifyItemRemoved(indexOf);
                    }
                }
                // The data list is cleared only after the loop, because clearing it during the
                // for-each iteration would throw.
                noteListFragment.noteAdapter.getData().clear();
                // An emptied list triggers a fresh loadData.
                if (noteListFragment.noteAdapter.items.size() == 0) {
                    noteListFragment.loadData();
                }
                mainActivity.mDelSureDialog.dismiss();
            }
            break;
            case 2: {
                // When isShowX10Dialog is true, the connected dialog is shown instead of creating
                // the note directly.
                if (BaseActivity.isShowX10Dialog()) {
                    this.owner.createX10ConnectedDialog(new DragCallback(this, 10));
                } else {
                    MainActivity.createNoteFromMenu(this.owner);
                }
            }
            break;
            // Any actionType other than 0, 1 and 2 lands here.
            default: {
                this.owner.createDir();
            }
        }
    }
}
