/*
 * Runs the recycle bin screen, listing deleted notes and folders through a NoteListFragment and
 * using RcyPresenter to delete, restore and look up folders. Back navigation walks up the folder
 * tree by parent id, with -1 marking the top level. An edit mode swaps the edit button for a bar
 * with select-all, delete and recover actions. The select-all button image and the isSelect flag
 * are kept in step by the item clicks, the buttons and showEdView.
 */
package com.lordalix.hinotes.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.pad.PadRcyActivity;
import com.lordalix.hinotes.been.DirInfo;
import com.lordalix.hinotes.been.MainNoteBeen;
import com.lordalix.hinotes.been.SimpleEvent;
import com.lordalix.hinotes.dialog.SimpleMessageDialog;
import com.lordalix.hinotes.fragment.NoteListFragment;
import com.lordalix.hinotes.presenter.RcyPresenter;
import com.lordalix.hinotes.util.HiUMEvent;
import com.lordalix.hinotes.view.RcyView;
import com.lordalix.hinotes.widget.SimpleImageButton;
import com.lordalix.hinotes.widget.itf.OnItemClickListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * RcyActivity：回收站
 * <p>
 */
public class RcyActivity extends BaseActivity<RcyPresenter> implements RcyView, View.OnClickListener {
    LinearLayout mRcyNoneLayout;
    NoteListFragment mNoteListFragment;
    TextView mTitleText;
    SimpleImageButton mEdBtn;
    SimpleImageButton mRightBtn;
    LinearLayout mEdLayout;
    LinearLayout mDelBtn;

    LinearLayout mRecoverBtn;
    /**
     * Mirrors the select-all button image: true only while it shows the "select" drawable. Each
     * path that changes the drawable sets this flag too.
     */
    boolean isSelect = false;
    /**
     * Device type captured once in initView, compared later in onConfigurationChanged.
     */
    boolean isPad;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rcy);
        initView();
    }

    private void initView() {
        isPad = isPad();
        setStatusColor(Color.parseColor("#FFF5F5F6"), true);
        mRightBtn = findViewById(R.id.right_btn);
        mDelBtn = findViewById(R.id.del_btn);
        mRecoverBtn = findViewById(R.id.recover_btn);
        mRcyNoneLayout = findViewById(R.id.rcy_none_layout);
        mTitleText = findViewById(R.id.title_text);
        findViewById(R.id.right_btn).setOnClickListener(this::onClick);
        findViewById(R.id.del_btn).setOnClickListener(this::onClick);
        findViewById(R.id.recover_btn).setOnClickListener(this::onClick);
        findViewById(R.id.cancel_btn).setOnClickListener(this::onClick);
        findViewById(R.id.close_btn).setOnClickListener(this);
        mEdLayout = findViewById(R.id.ed_layout);
        mEdBtn = findViewById(R.id.ed_btn);
        mEdBtn.setOnClickListener(this);
        mDelBtn.setVisibility(View.VISIBLE);
        mRecoverBtn.setVisibility(View.VISIBLE);

        // The fragment puts itself into R.id.replace_layout and uses separate item layouts for
        // portrait and landscape.
        mNoteListFragment = new NoteListFragment(this, 2);
        mNoteListFragment.setNoteItemRes(R.layout.item_s_note);
        mNoteListFragment.setLandscapeNoteItemRes(R.layout.item_s_note_landscape);
        mNoteListFragment.replace(R.id.replace_layout);
        mNoteListFragment.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object obj1, Object obj2) {
                // In selection mode a tap only toggles that item, so the select-all button is
                // re-derived by comparing counts. For example, 3 of 3 selected shows "select"; 2
                // of 3 shows "unselect". An empty list with nothing selected also counts as equal.
                // Outside selection mode, a tapped folder is opened and select-all is reset.
                if (mNoteListFragment.isSelectEnable()) {
                    if (mNoteListFragment.getSelectMainNoteBenn().size() == mNoteListFragment.getListData().size()) {
                        mRightBtn.setBackgroundResource(R.drawable.btn_record_manage_select);
                        isSelect = true;
                    } else {
                        isSelect = false;
                        mRightBtn.setBackgroundResource(R.drawable.btn_record_manage_unselect);
                    }
                } else {
                    if (obj1 instanceof DirInfo) {
                        isSelect = false;
                        mRightBtn.setBackgroundResource(R.drawable.btn_record_manage_unselect);
                        mNoteListFragment.setCurrentDirInfo((DirInfo) obj1);
                    }
                }
            }
        });
        mNoteListFragment.setOnDirChangeListener(new NoteListFragment.OnDirChangeListener() {
            @Override
            public void onChange(DirInfo dirInfo) {
                // A null or empty folder name shows the recycle bin title, as for the top level
                // DirInfo(-1).
                if (dirInfo.getName() == null || dirInfo.getName().equals("")) {
                    mTitleText.setText(getString(R.string.recycle_bin));
                } else {
                    mTitleText.setText(dirInfo.getName());
                }
            }
        });
    }

    @Override
    public RcyPresenter initPresenter() {
        return new RcyPresenter(this);
    }

    public static void startRcyActivity(Context context) {
        // Picks the pad or phone class at launch time.
        Intent intent = new Intent(context, isPad() ? PadRcyActivity.class : RcyActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn://返回
                // Back first leaves selection mode, restoring the edit button and clearing
                // select-all, without changing folder.
                if (mNoteListFragment.isSelectEnable()) {
                    mNoteListFragment.setSelectEnable(false);
                    mEdBtn.setVisibility(View.VISIBLE);
                    mEdLayout.setVisibility(View.GONE);
                    isSelect = false;
                    mRightBtn.setBackgroundResource(R.drawable.btn_record_manage_unselect);
                } else {
                    // An id of -1 is the top level, so back closes the screen.
                    if (mNoteListFragment.getDirInfo().getId() == -1) {//如果已经在最顶层，则直接退出
                        finish();
                    } else {
                        // A parent id of -1 returns to the top level directly, without a presenter
                        // lookup.
                        if (mNoteListFragment.getDirInfo().getParentDirId() == -1) {
                            mNoteListFragment.setCurrentDirInfo(new DirInfo(-1));
                            isSelect = false;
                            mRightBtn.setBackgroundResource(R.drawable.btn_record_manage_unselect);
                            return;
                        }
                        // When the parent folder can no longer be found, the screen closes instead
                        // of showing a folder that does not exist.
                        DirInfo parentDirInfo = getPresenter().getDirInfoById(mNoteListFragment.getDirInfo().getParentDirId());
                        if (parentDirInfo != null) {
                            mNoteListFragment.setCurrentDirInfo(parentDirInfo);
                            isSelect = false;
                            mRightBtn.setBackgroundResource(R.drawable.btn_record_manage_unselect);
                        } else {
                            finish();
                        }
                    }
                }
                break;
            case R.id.ed_btn://编辑
                mEdBtn.setVisibility(View.GONE);
                mEdLayout.setVisibility(View.VISIBLE);
                mNoteListFragment.setSelectEnable(true);
                break;
            case R.id.close_btn://取消编辑
                isSelect = false;
                mRightBtn.setBackgroundResource(R.drawable.btn_record_manage_unselect);
                mNoteListFragment.setSelectEnable(false);
                mEdBtn.setVisibility(View.VISIBLE);
                mEdLayout.setVisibility(View.GONE);
                break;
            // Deletion waits for confirmation in a dialog. The selected list is read now, and the
            // confirm handler uses that same list.
            case R.id.del_btn: {
                //删除
                List<MainNoteBeen> noteInfos = mNoteListFragment.getSelectMainNoteBenn();
                if (noteInfos.size() > 0) {
                    SimpleMessageDialog simpleMessageDialog = new SimpleMessageDialog(context);
                    simpleMessageDialog.getMsgText().setText(getResources().getString(R.string.delete_page_tip));
                    simpleMessageDialog.getLeftText().setText(getResources().getString(R.string.cancel));
                    simpleMessageDialog.getRightText().setText(getResources().getString(R.string.del));
                    simpleMessageDialog.getTitleText().setText(getResources().getString(R.string.del_note));
                    simpleMessageDialog.getLeftText().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            simpleMessageDialog.dismiss();
                        }
                    });
                    simpleMessageDialog.getRightText().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each note is deleted through the presenter and then removed from the
                            // fragment's list, one at a time.
                            for (MainNoteBeen noteBeen : noteInfos) {
                                getPresenter().delNote(noteBeen.getNdInfo());
                                mNoteListFragment.removeItem(noteBeen);
                            }
                            simpleMessageDialog.dismiss();
                        }
                    });
                    simpleMessageDialog.show();
                } else {
                    showToast(getResources().getString(R.string.please_select));
                }
                // This analytics event is sent on every delete tap, even with nothing selected or
                // when the dialog is later cancelled.
                HiUMEvent.event(HiUMEvent.KEY_RCY_CLEAR);
                break;
            }
            case R.id.recover_btn://恢复
                // Restore runs at once with no confirmation dialog.
                List<MainNoteBeen> selectNote = mNoteListFragment.getSelectMainNoteBenn();
                if (selectNote.size() > 0) {
                    for (MainNoteBeen noteBeen : selectNote) {
                        getPresenter().recoverNode(noteBeen.getNdInfo());
                        mNoteListFragment.removeItem(noteBeen);
                    }
                    // Notifies other EventBus subscribers with a SimpleEvent of code 6, once per
                    // restore batch rather than once per note.
                    EventBus.getDefault().post(new SimpleEvent<>(6));
                } else {
                    showToast(getResources().getString(R.string.please_select));
                }
                HiUMEvent.event(HiUMEvent.KEY_RESTORE);
                break;
            case R.id.right_btn://全选
                // Toggles select-all on the fragment and flips the flag and the drawable together.
                if (isSelect) {
                    isSelect = false;
                    mNoteListFragment.selectAll(false);
                    mRightBtn.setBackgroundResource(R.drawable.btn_record_manage_unselect);
                } else {
                    isSelect = true;
                    mNoteListFragment.selectAll(true);
                    mRightBtn.setBackgroundResource(R.drawable.btn_record_manage_select);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the edit bar without calling setSelectEnable. Like onItemClick, it then syncs
     * select-all by comparing the selected count with the list size.
     */
    public void showEdView() {
        mEdBtn.setVisibility(View.GONE);
        mEdLayout.setVisibility(View.VISIBLE);
        if (mNoteListFragment.getSelectMainNoteBenn().size() == mNoteListFragment.getListData().size()) {
            mRightBtn.setBackgroundResource(R.drawable.btn_record_manage_select);
            isSelect = true;
        } else {
            isSelect = false;
            mRightBtn.setBackgroundResource(R.drawable.btn_record_manage_unselect);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // If the device type reported by isPad() changes after creation, the screen closes rather
        // than rebuilding in the other layout.
        if(isPad!=isPad()){
            finish();
        }
    }
}
