/*
 * Routes UI events from the main note-list screen to MainActivity, acting as several listener
 * roles at once. The `type` given at construction picks the branch in the item-click and keyboard
 * callbacks. Type 0 handles the create/import menu and type 1 handles the drive sync dialog. Type
 * 2 records keyboard height, and other types open notes or folders and commit inline note renames
 * when the keyboard hides. Folder selection, left/right clicks and result callbacks ignore `type`,
 * and every handler works by reading and writing MainActivity's public fields directly.
 */
package app.ui;

import android.view.View;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.DirInfo;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

public final class ActionListener
implements
ItemClickListener4,
FocusClearListener,
DirInfoCallback,
DirChangeListener,
ResultCallback4 {

    // Selects which of the listener roles this instance handles
    public final int type;

    /**
     * Every callback dereferences this activity, so it must be non-null for the listener to be
     * used at all.
     */
    public final MainActivity activity;

    public ActionListener(MainActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    private void noop(int ignored) {
        // no-op
    }

    @Override
    public void onItemClick(int i, Object obj, Object obj2) {
        switch (this.type) {
            // Create/import menu: position 0 creates a note, 1 picks a PDF to import, 2 creates a
            // folder.
            case 0: {
                MainActivity activity = this.activity;
                if (i == 0) {
                    activity.showCreateNoteMenu();
                } else if (i == 1) {
                    activity.pickPdfFileToImp();
                } else if (i == 2) {
                    activity.showCreateDirMenu();
                }
                // The menu dialog is dismissed for every position, including ones that match no
                // action.
                activity.mCreateAndImpNoteDialog.dismiss();
                return;
            }
            // Drive dialog: position 0 uploads local notes and position 1 downloads to local
            // storage, with the same progress setup for both.
            case 1: {
                MainActivity activity2 = this.activity;
                if (i == 0) {
                    // The progress view is reset before its task label is set and it is shown, so
                    // a previous sync's state does not carry over.
                    activity2.mDriveProgressView.recovery();
                    activity2.mDriveProgressView.setTask(activity2.getString(R.string.drive_syncing));
                    activity2.mDriveProgressView.setVisibility(View.VISIBLE);
                    NoteHomePresenter noteHomePresenter = activity2.presenter;
                    // Transfer starts only when a drive object exists and reports a login;
                    // otherwise the user sees a toast and the view receives a null progress to
                    // close the indicator.
                    if (MyApplication.getInstance().getDrive() != null && MyApplication.getInstance().getDrive().isLogin()) {
                        // The second DriveTransferCallback argument distinguishes upload (1) from
                        // download (2) for the presenter.
                        MyApplication.getInstance().getDrive().uploadToDrive(new DriveTransferCallback(noteHomePresenter, 1));
                    } else {
                        ((MainView) noteHomePresenter.view).showToast(noteHomePresenter.activity.getString(R.string.feedback_drive_need_login));
                        ((MainView) noteHomePresenter.view).onDriveProgress(null);
                    }
                    activity2.mDriveDialog.dismiss();
                    return;
                } else if (i != 1) return;
                activity2.mDriveProgressView.recovery();
                activity2.mDriveProgressView.setTask(activity2.getString(R.string.drive_syncing));
                activity2.mDriveProgressView.setVisibility(View.VISIBLE);
                NoteHomePresenter noteHomePresenter2 = activity2.presenter;
                if (MyApplication.getInstance().getDrive() != null && MyApplication.getInstance().getDrive().isLogin()) {
                    MyApplication.getInstance().getDrive().downloadToLocal(new DriveTransferCallback(noteHomePresenter2, 2));
                } else {
                    ((MainView) noteHomePresenter2.view).showToast(noteHomePresenter2.activity.getString(R.string.feedback_drive_need_login));
                    ((MainView) noteHomePresenter2.view).onDriveProgress(null);
                }
                activity2.mDriveDialog.dismiss();
                return;
            }
            default:
                // A null item, or any click while the list is in select mode, is ignored.
                if (obj != null) {
                    MainActivity activity3 = this.activity;
                    if (!activity3.mNoteListFragment.isSelectMode()) {
                        if (obj instanceof NoteInfo) {
                            // Records landscape as true when the page value of the note's element
                            // 0 is negative, before the editor or dialog opens.
                            SPUtil.putBoolean(SPKey.CURRENT_PAGE_LANDSCAPE, EventPoster.elementAt((NoteInfo) obj, 0).getPage() < 0);
                            // When the dialog flag is off the editor opens immediately; otherwise
                            // opening is deferred to a dialog whose PopupEvent callback carries
                            // this listener and the note.
                            if (!BaseActivity.isShowX10Dialog()) {
                                NoteEditActivity2.startNoteEditActivity(activity3.context, (NoteInfo) obj);
                                return;
                            }
                            ActionCallback callback = new PopupEvent(2, this, obj);
                            activity3.createX10ConnectedDialog(callback);
                            return;
                        } else if (obj instanceof DirInfo) {
                            activity3.mNoteListFragment.navigateTo((DirInfo) obj);
                        }
                    }
                }
        }
    }

    @Override
    public void onKeyboardHidden() {
        // Type 2 only tracks keyboard height, so hiding resets it to 0 and skips the rename logic.
        switch (this.type) {
            case 2:
                activity.keyboardHeight = 0;
                return;
            default:
                MainActivity activity2 = this.activity;
                // For every other type, hiding the keyboard commits or reverts the rename typed
                // into a focused NoteItemView.
                View focused = activity2.getWindow().getDecorView().findFocus();
                if (focused != null && (focused instanceof NoteItemView)) {
                    NoteItemView noteItem = (NoteItemView) focused;
                    if (noteItem.getNoteInfo() != null) {
                        String text = noteItem.getText().toString();

                        // No save happens when the text is empty, the stored name is null or the
                        // name is unchanged. Only the empty case reverts, so clearing name "A"
                        // restores "A" with a toast.
                        if (noteItem.getText().toString().length() <= 0
                                || noteItem.getNoteInfo().getDesc() == null
                                || noteItem.getNoteInfo().getDesc().equals(noteItem.getText().toString())) {
                            if (noteItem.getText().toString().equals("")) {
                                noteItem.setText(noteItem.getNoteInfo().getDesc());
                                activity2.showToast(activity2.getResources().getString(R.string.str_note_name_no_null));
                            }
                        } else {
                            // A new non-empty name is checked against stored names first: renaming
                            // to an existing name reverts with a toast, otherwise the name is set
                            // and written through the presenter.
                            if (MyApplication.getInstance().getDatabaseUtil().isExitNoteDesc(text)) {
                                activity2.showToast(activity2.getResources().getString(R.string.str_note_name_repeat));
                                noteItem.setText(noteItem.getNoteInfo().getDesc());
                            } else {
                                noteItem.getNoteInfo().setDesc(noteItem.getText().toString());
                                NoteInfo noteInfo = noteItem.getNoteInfo();
                                NoteHomePresenter.updateDatabaseInfo(noteInfo);
                            }
                        }
                    }

                    // Focus is cleared for any focused NoteItemView, even when it has no note
                    // attached, so the edit ends either way.
                    focused.clearFocus();
                }

        }

    }

    @Override
    public void onDirSelected(DirInfo dirInfo) {
        // Folder id 0 shows the logo and order controls and hides the back button; any other id
        // does the reverse and always hides the login tip.
        if (dirInfo.getId() == 0) {
            activity.mTitleLogoImg.setVisibility(View.VISIBLE);
            activity.mDirBackBtn.setVisibility(View.GONE);
            activity.mOrderLayout.setVisibility(View.VISIBLE);
            // The login tip appears only when the token is null or empty and the activity's tip
            // flag is set.
            if (!(MyApplication.getToken() != null && !MyApplication.getToken().equals("")) && activity.isShowLoginTip) {
                activity.mLoginTipLayout.setVisibility(View.VISIBLE);
            } else {
                activity.mLoginTipLayout.setVisibility(View.GONE);
            }
        } else {
            activity.mTitleLogoImg.setVisibility(View.GONE);
            activity.mDirBackBtn.setVisibility(View.VISIBLE);
            activity.mOrderLayout.setVisibility(View.GONE);
            activity.mLoginTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Left and right clicks trigger the same action: create a note and open it for editing.
     */
    @Override
    public void onClickLeft() {
        activity.createNoteAndEdit();
    }

    @Override
    public void onKeyboardShown(int i) {
        // Only type 2 stores the reported keyboard height; other types ignore it.
        switch (this.type) {
            case 2:
                activity.keyboardHeight = i;
                return;
        }
    }

    @Override
    public void onCallBack(Object obj) {
        MainActivity mainActivity = this.activity;
        // Success depends only on whether a result object arrived; its contents are not inspected.
        if (obj != null) {
            mainActivity.showToast(mainActivity.getString(R.string.str_support_page_succeed));
        } else {
            mainActivity.showToast(mainActivity.getString(R.string.str_support_page_failed));
        }
    }

    @Override
    public void onClickRight() {
        activity.createNoteAndEdit();
    }
}
