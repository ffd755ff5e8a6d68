/*
 * One click class for several confirm dialogs, chosen by kind. Owner, payload and dialog are
 * untyped and cast per kind, so each call site must pass them in the pairing its case expects.
 * Kind 1 deletes on the click thread, kind 3 either asks for rotation first or opens the note
 * directly, and kind 4 hands the deletion to a background worker. Unknown kinds neither act nor
 * close a dialog.
 */
package app.ui;

import android.view.View;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.been.MainNoteBeen;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Confirm buttons of dialogs; kind selects the owner:
 * 1 RecycleBinActivity deletes the selected notes for good,
 * 3 NoteSelectActivity opens the imported note in the editor,
 * 4 PageManageDialog deletes the selected pages.
 */
public final class DialogClickListener3 implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object payload;
    public final Object dialog;

    public DialogClickListener3(Object owner, Object payload, Object dialog, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (this.kind) {
            case 1: {
                RecycleBinActivity activity = (RecycleBinActivity) this.owner;
                // Each note leaves the database and the fragment's list one at a time; the dialog
                // closes only after the whole loop has run.
                for (MainNoteBeen bean : (List<MainNoteBeen>) this.payload) {
                    MyApplication.getInstance().getDatabaseUtil().delNDInfo(bean.getNdInfo());
                    activity.mNoteListFragment.removeBean(bean);
                }
                ((PageActionDialog) this.dialog).dismiss();
                return;
            }
            case 3: {
                NoteSelectActivity activity = (NoteSelectActivity) this.owner;
                NoteInfo noteInfo = (NoteInfo) this.payload;
                // A negative page value on the first page is stored as the landscape flag.
                SPUtil.putBoolean(SPKey.CURRENT_PAGE_LANDSCAPE, noteInfo.getNoteData().getPageInfos().get(0).getPage() < 0);
                if (BaseActivity.isShowX10Dialog()) {
                    // Either button of the rotation dialog opens the editor afterwards.
                    activity.createX10ConnectedDialog(new DragCallback(this, 12));
                } else {
                    NoteSelectActivity.returnEditedNote(activity, (AnimDialog) this.dialog, noteInfo);
                }
                return;
            }
            case 4: {
                PageManageDialog pageManageDialog = (PageManageDialog) this.owner;
                ((PageActionDialog) this.dialog).dismiss();
                NoteEditPresenter presenter = ((NoteEditActivity2) pageManageDialog.activity).getPresenter();
                // The pages are deleted on the worker; the task refreshes the dialog when done.
                presenter.worker.submit(new BackgroundTask(3, presenter, new ArrayList((List) this.payload), presenter.noteInfo, pageManageDialog));
                return;
            }
            default:
                return;
        }
    }
}
