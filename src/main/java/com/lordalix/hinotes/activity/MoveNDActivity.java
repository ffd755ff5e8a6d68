/*
 * Lets the user choose a destination folder by browsing folders in a NoteListFragment. Tapping a
 * valid folder entry opens that folder. Cancel and system back walk up toward the top level, and
 * leaving from there closes the screen. OK returns the current folder's id as "select_dir_id" to
 * the caller, which started this screen with REQUEST_CODE. A configuration change closes the
 * screen with no result.
 */
package com.lordalix.hinotes.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.DirInfo;
import com.lordalix.hinotes.been.MainNoteBeen;
import com.lordalix.hinotes.fragment.NoteListFragment;
import com.lordalix.hinotes.presenter.MoveNDPresenter;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.WindowUtil;
import com.lordalix.hinotes.view.MoveNDView;
import com.lordalix.hinotes.widget.itf.OnItemClickListener;

public class MoveNDActivity extends BaseActivity<MoveNDPresenter> implements MoveNDView, View.OnClickListener {
    NoteListFragment mNoteListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_ndactivity);
        initView();
        // On a pad the screen is a floating 523×701 dp panel; on a phone it fills the width and is
        // 85 dp shorter than the window, styled as a bottom sheet.
        if (isPad()){
            setContentLayoutBgRes(R.drawable.bg_gray_radius_i);
            initWindowBaseOnDp(523,701);
        }else {
            initWindow(ViewGroup.LayoutParams.MATCH_PARENT, (int) (WindowUtil.WINDOW_HEIGHT - DimeUtil.getDpSize(MoveNDActivity.this, 85)));
            setBottomOutStyle();
        }
    }

    private void initView() {
        mNoteListFragment = new NoteListFragment(MoveNDActivity.this,3);
        mNoteListFragment.replace(R.id.replace_layout);
        mNoteListFragment.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data, Object extra1) {
                // Taps are ignored while the fragment is in selection mode, and only folder
                // entries whose list item reports isValid() are opened. The cast assumes the list
                // element at position is a MainNoteBeen.
                if (data != null && !mNoteListFragment.isSelectEnable()) {
                    if (data instanceof DirInfo) {
                        if (((MainNoteBeen) mNoteListFragment.getListData().get(position)).isValid()){
                            mNoteListFragment.setCurrentDirInfo((DirInfo) data);
                        }
                    }
                }
            }
        });
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.ok_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_btn:
                // Returns whichever folder the fragment is currently showing, so the top level can
                // be chosen by pressing OK without opening any folder.
                DirInfo dirInfo = mNoteListFragment.getDirInfo();
                Intent data = new Intent();
                data.putExtra("select_dir_id", dirInfo.getId());
                setResult(RESULT_OK, data);
                finish();
                break;
            case R.id.cancel_btn:
                // backDir returns false when there is no level left to go up, and in that case the
                // screen closes.
                if (!mNoteListFragment.backDir()) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // An id of 0 is treated as the top level, so back closes the screen there. Otherwise the
        // presenter looks up the parent folder, and a null result also closes the screen.
        if (mNoteListFragment == null || mNoteListFragment.getDirInfo().getId() == 0) {
            super.onBackPressed();
        } else {
            DirInfo dirInfo = presenter.getDirInfoById(mNoteListFragment.getDirInfo().getParentDirId());
            if (dirInfo != null) {
                mNoteListFragment.setCurrentDirInfo(dirInfo);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Callers compare against this value in onActivityResult to recognise the folder-picker
     * result.
     */
    public static final int REQUEST_CODE = 20221111;

    public static void startMoveNDActivity(BaseActivity context) {
        Intent intent = new Intent(context, MoveNDActivity.class);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public MoveNDPresenter initPresenter() {
        return new MoveNDPresenter(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closing on a configuration change means the caller receives RESULT_CANCELED with no
        // "select_dir_id".
        finish();
    }
}
