/*
 * Handles clicks for several screens through one View.OnClickListener. kind picks a case, and
 * first and second are cast to the types that case expects, so a wrong pairing fails with a
 * ClassCastException at click time. Cases cover renaming an import, splitting a page, clearing a
 * Bluetooth request, opening drive settings, toggling selections, renaming notes or folders, and
 * finishing a page screen. Any kind outside 0 to 7 does nothing.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.DirInfo;
import com.lordalix.hinotes.been.MainNoteBeen;
import com.lordalix.hinotes.been.NDInfo;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.been.RecordBeen;
import com.lordalix.hinotes.util.ShareUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public ClickHandler(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                ImportLauncher importLauncher = (ImportLauncher) this.first;
                SearchDialog searchDialog = (SearchDialog) this.second;
                // The name is trimmed, so whitespace-only input is rejected like empty input.
                if (!searchDialog.editText.getText().toString().trim().equals("")) {
                    // The keyboard is hidden only when its measured height is positive.
                    if (importLauncher.getKeyHeight() > 0) {
                        KeyboardUtil.setSoftInputVisible(importLauncher.context, false, null);
                    }
                    importLauncher.mNameText.setText(ShareUtil.getPrimaryKeyName(searchDialog.editText.getText().toString().trim()));
                    searchDialog.dismiss();
                } else {
                    importLauncher.showToast(importLauncher.getString(R.string.import_name_invalid));
                }
                return;
            }
            case 1: {
                SplitPageTask2 splitPageTask = (SplitPageTask2) this.first;
                SplitPageActivity splitPageActivity = (SplitPageActivity) splitPageTask.owner;
                // The progress dialog is made non-cancelable and shown before the split work is
                // queued. This keeps the user from leaving while the executor runs.
                splitPageActivity.getProgressDialog().setCancelable(false);
                splitPageActivity.getProgressDialog().showProgress();
                PageDataHost presenter = splitPageActivity.presenter;
                NoteInfo noteInfo2 = splitPageActivity.mNoteInfo;
                PageInfo pageInfo = splitPageActivity.mPageInfo;
                Bitmap bitmap = (Bitmap) splitPageTask.bitmap;
                Bitmap bitmap2 = (Bitmap) splitPageTask.page;
                List list = splitPageTask.files;
                ArrayList noteInfo = (ArrayList) splitPageTask.noteInfo;
                // The ScaleListener of kind 6 wraps this handler and is given to the SplitPageTask
                // as its callback.
                ScaleListener scaleListener = new ScaleListener(this, 6);
                presenter.executor.execute(new SplitPageTask(presenter, noteInfo2, pageInfo, scaleListener, bitmap, bitmap2, list, noteInfo));
                return;
            }
            case 2: {
                ((PageActionDialog) this.second).dismiss();
                DeviceConnectDialog deviceConnectDialog = (DeviceConnectDialog) this.first;
                // The sync icon is swapped for the progress view before the callback is
                // installed.
                deviceConnectDialog.syncIcon.setVisibility(View.GONE);
                deviceConnectDialog.switchProgress.setVisibility(View.VISIBLE);
                // The BluetoothActionCallback wraps this handler and is called back once the clear
                // request finishes.
                deviceConnectDialog.bluetoothService.clearRequest(new BluetoothActionCallback(this));
                return;
            }
            case 3:
                // Opens drive settings from the activity in second, then dismisses the popup in
                // first.
                DriveSettingsActivity.startDriveSettingActivity((BaseActivity) this.second);
                ((DriveSelectPopup) this.first).dismiss();
                return;
            case 4: {
                NoteViewHolder noteEditViews = (NoteViewHolder) this.first;
                MainNoteBeen mainNoteBeen = (MainNoteBeen) this.second;
                // Selection is toggled first, and the checkbox icon is then set from the new
                // state.
                mainNoteBeen.setSelect(!mainNoteBeen.isSelect());
                if (mainNoteBeen.isSelect()) {
                    noteEditViews.selectIcon.setImageResource(R.drawable.icon_item_checked);
                } else {
                    noteEditViews.selectIcon.setImageResource(R.drawable.icon_item_unchecked);
                }
                return;
            }
            case 5: {
                RefreshItemListener refreshItemListener = (RefreshItemListener) this.first;
                // An empty trimmed name stops the rename with a toast and leaves the dialog open.
                if (refreshItemListener.owner.actionModeHelper.editText.getText().toString().trim().equals("")) {
                    NoteListFragment noteListFragment = refreshItemListener.owner;
                    noteListFragment.showToast(noteListFragment.getString(R.string.str_note_name_no_null));
                    return;
                }
                NoteListFragment noteListFragment2 = refreshItemListener.owner;
                BasePresenter itemListHolder = (ItemListHolder) noteListFragment2.presenter;
                NDInfo nDInfo = (NDInfo) this.second;
                String trim2 = noteListFragment2.actionModeHelper.editText.getText().toString().trim();
                if (nDInfo instanceof NoteInfo) {
                    NoteInfo noteInfo = (NoteInfo) nDInfo;
                    // A note keeping its current description skips the duplicate check and the
                    // database write, but the dialog still closes below.
                    if (!trim2.equals(noteInfo.getDesc())) {
                        // A description already used by another note aborts with a toast. Nothing
                        // is written and the dialog stays open.
                        if (MyApplication.getInstance().getDatabaseUtil().isExitNoteDesc(trim2)) {
                            BaseActivity baseActivity = itemListHolder.activity;
                            baseActivity.showToast(baseActivity.getResources().getString(R.string.str_note_name_repeat));
                            return;
                        }
                        noteInfo.setDesc(trim2);
                        // The two flags passed to updateNote are false and true.
                        MyApplication.getInstance().getDatabaseUtil().updateNote(noteInfo, false, true);
                    }
                } else {
                    // Items that are neither notes nor folders return here without closing the
                    // dialog.
                    if (!(nDInfo instanceof DirInfo)) {
                        return;
                    }
                    DirInfo dirInfo = (DirInfo) nDInfo;
                    // Folder names are always checked, even when unchanged, and dirInfo is passed
                    // along with the new name.
                    if (MyApplication.getInstance().getDatabaseUtil().isExitDirName(trim2, dirInfo)) {
                        BaseActivity baseActivity = itemListHolder.activity;
                        baseActivity.showToast(baseActivity.getResources().getString(R.string.str_note_name_repeat));
                        return;
                    }
                    dirInfo.setName(trim2);
                    MyApplication.getInstance().getDatabaseUtil().updateDirInfo(dirInfo);
                }
                NoteListFragment noteListFragment3 = refreshItemListener.owner;
                // This runs only after a successful or unchanged rename. It hides the keyboard,
                // closes the rename UI and broadcasts event 6 on the default EventBus.
                KeyboardUtil.setSoftInputVisible(noteListFragment3.host, false, noteListFragment3.actionModeHelper.editText);
                refreshItemListener.owner.actionModeHelper.dismiss();
                EventPoster.post(6, EventBus.getDefault());
                NoteListFragment noteListFragment4 = refreshItemListener.owner;
                // The list reloads itself only outside MainActivity.
                if (!(noteListFragment4.host instanceof MainActivity)) {
                    noteListFragment4.loadData();
                }
                return;
            }
            case 6: {
                NoteRecordAdapter noteRecordAdapter = (NoteRecordAdapter) this.first;
                // Record clicks have an effect only in mode 1. There the record's selection is
                // flipped and any open swipe is reset.
                if (noteRecordAdapter.mode == 1) {
                    RecordBeen recordBeen = (RecordBeen) this.second;
                    recordBeen.setSelect(!recordBeen.isSelect());
                    noteRecordAdapter.recoverSwipe();
                }
                return;
            }
            case 7:
                ((PageActionDialog) this.second).dismiss();
                ((PageTask) ((ActionCallback) this.first).target).owner.finish();
                return;
        }
    }

    /**
     * Shortcut for kind 4. The view holder goes in first and the note item goes in second.
     */
    public ClickHandler(MainNoteBeen mainNoteBeen, NoteViewHolder noteEditViews) {
        this.kind = 4;
        this.second = mainNoteBeen;
        this.first = noteEditViews;
    }
}
