/*
 * Shows the recycle bin as a NoteListFragment in mode 2, with an edit bar for selecting, restoring
 * and permanently deleting notes and folders. onCreate wires every button into onClick. The
 * select-all state is kept in isSelect and mirrored by the rb_right background, and both are reset
 * whenever selection ends or the folder changes. Restore writes each selected item back through
 * the database utility, reattaching it to its former folder when that folder is alive, drops it
 * from the list, and posts one EventBus event per batch. Delete only opens a confirmation dialog
 * whose action listener receives the selection.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.DirInfo;
import com.lordalix.hinotes.been.MainNoteBeen;
import com.lordalix.hinotes.been.NDInfo;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.shell.ShellPadRcyActivity;
import com.lordalix.hinotes.shell.ShellRcyActivity;
import com.lordalix.hinotes.util.cache.DeletePageUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class RecycleBinActivity extends BaseActivity<RecycleBinPresenter> implements LoadingView4, View.OnClickListener {

    NoteListFragment mNoteListFragment;

    LinearLayout mDelBtn;
    LinearLayout mRecoverBtn;
    LinearLayout mRcyNoneLayout;

    TouchFadeView mEdBtn;

    TextView mTitleText;

    LinearLayout mEdLayout;
    TouchFadeView mRightBtn;
    /**
     * This is true when select-all is on. Every place that changes it also sets the rb_right
     * background, so the icon and the flag stay in step.
     */
    boolean isSelect = false;


    /**
     * Records the pad/phone state at creation, so onConfigurationChanged can tell when it flips.
     */
    boolean isPad;



    /**
     * Launches the pad or phone shell activity, chosen from the current device class.
     */
    public static void startRcyActivity(Context from) {
        from.startActivity(new Intent(from, BaseActivity.isPad() ? ShellPadRcyActivity.class : ShellRcyActivity.class));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The layout was built for the pad state recorded in onCreate. When the current state
        // differs, the activity finishes rather than adapting in place.
        if (isPad != BaseActivity.isPad()) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclebin);
        isPad = BaseActivity.isPad();

        setStatusColor(Color.parseColor("#FFF5F5F6"), true);

        mRightBtn = findViewById(R.id.rb_right);

        mDelBtn = findViewById(R.id.rl_delete);
        mRecoverBtn = findViewById(R.id.rl_recover);

        mRcyNoneLayout = findViewById(R.id.rl_rcy_none_notice);

        mTitleText = findViewById(R.id.tv_main_title);

        // The lambdas and the direct listeners all route into onClick, so every button is handled
        // in one switch.
        findViewById(R.id.rb_right).setOnClickListener((v) -> onClick(v));
        findViewById(R.id.rl_delete).setOnClickListener(v -> onClick(v));
        findViewById(R.id.rl_recover).setOnClickListener(v -> onClick(v));
        findViewById(R.id.layout_cancel).setOnClickListener(v -> onClick(v));
        findViewById(R.id.rl_done_btn).setOnClickListener(this);

        mEdLayout = findViewById(R.id.rl_ed);
        mEdBtn = findViewById(R.id.rb_ed);
        mEdBtn.setOnClickListener(this);
        mDelBtn.setVisibility(View.VISIBLE);
        mRecoverBtn.setVisibility(View.VISIBLE);

        // The fragment runs in mode 2 and uses the recycle-bin row layouts for notes and folders.
        // The two helper fields each get their own DirSelectListener bound to this activity.
        mNoteListFragment = new NoteListFragment(this, 2);
        mNoteListFragment.noteItemLayoutId = R.layout.item_fragment_rcy_note;
        mNoteListFragment.dirItemLayoutId = R.layout.item_fragment_rcy_note_dir;
        mNoteListFragment.addToContainer(R.id.fragment_note_list);
        mNoteListFragment.itemSelectHelper = new DirSelectListener(this);
        mNoteListFragment.directoryListener = new DirSelectListener(this);
    }


    @Override
    public void onClick(final View v) {
        switch (v.getId()) {

            // Done leaves selection mode, clears the select-all flag and icon, shows the edit
            // button again and hides the edit bar.
            case R.id.rl_done_btn: {
                isSelect = false;
                mRightBtn.setBackgroundResource(R.drawable.nb_item_ed_notselect);
                mNoteListFragment.setSelectMode(false);
                mEdBtn.setVisibility(View.VISIBLE);
                mEdLayout.setVisibility(View.GONE);
                break;
            }

            case R.id.rb_ed:
                mEdBtn.setVisibility(View.GONE);
                mEdLayout.setVisibility(View.VISIBLE);
                mNoteListFragment.setSelectMode(true);
                break;

            // Toggles select-all. For example, with isSelect false a tap selects every item and
            // shows the selected icon, and the next tap clears them and restores the plain icon.
            case R.id.rb_right:
                if (isSelect) {
                    isSelect = false;
                    mNoteListFragment.selectAll(false);
                    mRightBtn.setBackgroundResource(R.drawable.nb_item_ed_notselect);
                } else {
                    isSelect = true;
                    mNoteListFragment.selectAll(true);
                    mRightBtn.setBackgroundResource(R.drawable.nb_item_ed_select);
                }
                break;
            // Cancel has three outcomes. With everything selected it only leaves selection mode.
            // Otherwise it acts as "go up": at the root (id -1) it finishes; in a folder with a
            // parent it opens that parent, or finishes if the parent is not found; in a top-level
            // folder (parent -1) it returns to the root listing.
            case R.id.layout_cancel: {
                if (mNoteListFragment.isAllSelected()) {
                    mNoteListFragment.setSelectMode(false);
                    mEdBtn.setVisibility(View.VISIBLE);
                    mEdLayout.setVisibility(View.GONE);
                    isSelect = false;
                    mRightBtn.setBackgroundResource(R.drawable.nb_item_ed_notselect);
                } else {

                    if (mNoteListFragment.currentDir.getId() == -1) {
                        finish();
                        return;
                    }

                    if (mNoteListFragment.currentDir.getParentDirId() != -1) {
                        DirInfo parentDir = MyApplication.getInstance().getDatabaseUtil()
                                .getDirInfoById(mNoteListFragment.currentDir.getParentDirId());
                        if (parentDir != null) {
                            mNoteListFragment.navigateTo(parentDir);
                            isSelect = false;
                            mRightBtn.setBackgroundResource(R.drawable.nb_item_ed_notselect);
                            return;
                        } else {
                            finish();
                            return;
                        }

                    }
                    mNoteListFragment.navigateTo(new DirInfo(-1));
                    isSelect = false;
                    mRightBtn.setBackgroundResource(R.drawable.nb_item_ed_notselect);
                }
                break;
            }
            case R.id.rl_recover: {
                ArrayList<MainNoteBeen> noteInfos = (ArrayList<MainNoteBeen>) mNoteListFragment.noteAdapter.getSelectedItems();
                if (noteInfos.size() > 0) {
                    for (MainNoteBeen bean : noteInfos) {
                        // Restore the item, moving it back to its former folder when that folder still exists
                        NDInfo ndInfo = bean.getNdInfo();
                        // Notes are reloaded from the database by id, and the changes are made on
                        // that copy. A note with targetId 0 becomes status 1 with deleteTime 0. A
                        // note whose targetId no longer matches a stored note is detached:
                        // targetId 0, parent 0, status 1. Any other note is left to
                        // DeletePageUtil.recoverPage.
                        if (ndInfo instanceof NoteInfo) {
                            NoteInfo info = MyApplication.getInstance().getDatabaseUtil()
                                    .selectNoteById(((NoteInfo) ndInfo).getId());
                            if (info.getNoteData().getTargetId() == 0) {
                                info.setStatus(1);
                                // For example, targetDirId 5 with folder 5 alive gives parent 5
                                // and clears targetDirId. With folder 5 gone, or targetDirId 0,
                                // the note goes to parent 0 and targetDirId is left as it was.
                                if (info.getNoteData().getTargetDirId() != 0 && MyApplication.getInstance()
                                        .getDatabaseUtil().isAliveDir(info.getNoteData().getTargetDirId())) {
                                    info.setParentDirId(info.getNoteData().getTargetDirId());
                                    info.getNoteData().setTargetDirId(0);
                                } else {
                                    info.setParentDirId(0);
                                }
                                info.setDeleteTime(0L);
                                MyApplication.getInstance().getDatabaseUtil().updateNote(info, false, true);
                            } else if (MyApplication.getInstance().getDatabaseUtil()
                                    .selectNoteById(info.getNoteData().getTargetId()) == null) {
                                NoteInfo current = MyApplication.getInstance().getDatabaseUtil()
                                        .selectNoteById(info.getId());
                                current.setStatus(1);
                                current.getNoteData().setTargetId(0);
                                current.setParentDirId(0);
                                MyApplication.getInstance().getDatabaseUtil().updateNote(current, false, true);
                            } else {
                                DeletePageUtil.recoverPage(RecycleBinActivity.this, info);
                            }
                        } else if (ndInfo instanceof DirInfo) {
                            // Folders use the in-memory DirInfo from the list, not a fresh read.
                            // The parent rule matches the note case, but targetDirId is cleared in
                            // both branches.
                            DirInfo dirInfo = (DirInfo) ndInfo;
                            if (dirInfo.getDirData().getTargetDirId() != 0 && MyApplication.getInstance()
                                    .getDatabaseUtil().isAliveDir(dirInfo.getDirData().getTargetDirId())) {
                                dirInfo.setParentDirId(dirInfo.getDirData().getTargetDirId());
                                dirInfo.getDirData().setTargetDirId(0);
                            } else {
                                dirInfo.setParentDirId(0);
                                dirInfo.getDirData().setTargetDirId(0);
                            }
                            dirInfo.setDeleteTime(0L);
                            dirInfo.setStatus(1);
                            // Appends "(1)" until the name is unique, so "Work" can become
                            // "Work(1)" and then "Work(1)(1)".
                            while (MyApplication.getInstance().getDatabaseUtil().isExitDirName(dirInfo.getName(), dirInfo)) {
                                dirInfo.setName(dirInfo.getName() + "(1)");
                            }
                            // The folder is saved first, then its contents are gathered and each
                            // child is marked alive with deleteTime 0 and targetDirId 0. Children
                            // keep their own parent ids, so they stay under the restored folder.
                            MyApplication.getInstance().getDatabaseUtil().updateDirInfo(dirInfo);
                            ArrayList<NDInfo> children = new ArrayList<>();
                            MyApplication.getInstance().getDatabaseUtil().getNDInfoInDir(dirInfo, children, 2);
                            for (NDInfo child : children) {
                                if (child instanceof DirInfo) {
                                    child.setStatus(1);
                                    child.setDeleteTime(0L);
                                    DirInfo childDir = (DirInfo) child;
                                    childDir.getDirData().setTargetDirId(0);
                                    MyApplication.getInstance().getDatabaseUtil().updateDirInfo(childDir);
                                } else if (child instanceof NoteInfo) {
                                    child.setDeleteTime(0L);
                                    child.setStatus(1);
                                    NoteInfo childNote = (NoteInfo) child;
                                    childNote.getNoteData().setTargetDirId(0);
                                    MyApplication.getInstance().getDatabaseUtil().updateNote(childNote, false, true);
                                }
                            }
                        }
                        // Each processed bean is removed from the list, whichever restore branch
                        // it took.
                        mNoteListFragment.removeBean(bean);
                    }
                    // A single event is posted after the whole batch, and only when something was
                    // selected. The analytics event below is logged in both cases.
                    EventPoster.post(6, EventBus.getDefault());
                } else {
                    showToast(getResources().getString(R.string.main_no_delete_note_dir));
                }
                Analytics.logEvent("click_restore");
                break;
            }
            // Nothing is deleted here. The dialog's confirmText is labelled with the cancel string
            // and only dismisses the dialog. actionText is labelled "delete" and hands the
            // selected list and the dialog to DialogClickListener3.
            case R.id.rl_delete: {
                ArrayList<MainNoteBeen> noteInfos = (ArrayList<MainNoteBeen>) mNoteListFragment.noteAdapter.getSelectedItems();
                if (noteInfos.size() > 0) {
                    PageActionDialog pageActionDialog = new PageActionDialog(context);
                    String mText = getResources().getString(R.string.delete_note_firm);
                    pageActionDialog.subtitleText.setText(mText);

                    String mText1 = getResources().getString(R.string.cancel);
                    pageActionDialog.confirmText.setText(mText1);

                    String mText2 = getResources().getString(R.string.delete);
                    pageActionDialog.actionText.setText(mText2);
                    String mText3 = getResources().getString(R.string.permanently_deleted);
                    pageActionDialog.titleText.setText(mText3);
                    pageActionDialog.confirmText.setOnClickListener(new DismissClickListener(pageActionDialog, 8));


                    pageActionDialog.actionText.setOnClickListener(new DialogClickListener3(this, noteInfos,pageActionDialog, 1));
                    pageActionDialog.show();

                } else {
                    showToast(getResources().getString(R.string.main_no_delete_note_dir));
                }
                Analytics.logEvent("click_clear");
                break;
            }
        }
    }

    /**
     * Opens the edit bar and syncs the select-all state to the current selection. For example, 3
     * of 3 selected shows the selected icon and sets isSelect, while 2 of 3 clears it. An empty
     * list also counts as all selected, because 0 equals 0.
     */
    public void showEdView() {
        mEdBtn.setVisibility(View.GONE);
        mEdLayout.setVisibility(View.VISIBLE);
        ArrayList<MainNoteBeen> list = (ArrayList<MainNoteBeen>) mNoteListFragment.noteAdapter.getSelectedItems();
        if (list.size() == mNoteListFragment.getBeans().size()) {
            mRightBtn.setBackgroundResource(R.drawable.nb_item_ed_select);
            isSelect = true;
        } else {
            isSelect = false;
            mRightBtn.setBackgroundResource(R.drawable.nb_item_ed_notselect);
        }
    }

    /**
     * Supplies the presenter for BaseActivity, bound to this activity as its view.
     */
    @Override
    public RecycleBinPresenter initPresenter() {
        return new RecycleBinPresenter(this);
    }
}
