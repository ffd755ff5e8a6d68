/*
 * Screen for picking a destination folder. It hosts a note list fragment for browsing directories
 * and walks up one directory on back or cancel. On confirm it returns the current directory's id
 * to the caller under the extra select_dir_id with RESULT_OK. It finishes itself on any
 * configuration change instead of rebuilding.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.DirInfo;
import com.lordalix.hinotes.shell.ShellMoveNDActivity;

public class MoveNoteActivity extends BaseActivity <MovePresenter> implements MoveView,View.OnClickListener {
    public static final int REQUEST_CODE = 20221111;
    NoteListFragment mNoteListFragment;

    /**
     * Starts ShellMoveNDActivity, not this class, for a result, so the caller's onActivityResult
     * receives REQUEST_CODE.
     */
    public static void startMoveNDActivity(BaseActivity mNoteBookPresenter) {
        Intent intent = new Intent(mNoteBookPresenter, ShellMoveNDActivity.class);
        mNoteBookPresenter.startActivityForResult(intent,REQUEST_CODE);
    }

    @Override
    public void onBackPressed() {
        // Directory id 0 closes the activity, and any other id moves to its parent. If the parent
        // lookup returns null, control falls through to the default back handling.
        if (mNoteListFragment!=null) {

            if (mNoteListFragment.currentDir.getId()!=0){
                DirInfo dirInfo = MyApplication.getInstance().getDatabaseUtil().getDirInfoById(mNoteListFragment.currentDir.getParentDirId());
                if (dirInfo!=null){
                    mNoteListFragment.navigateTo(dirInfo);
                    return;
                }
            }else {
                super.onBackPressed();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel:
                // When navigateToParent returns false, cancel closes the screen instead of moving
                // up a level.
                if (!mNoteListFragment.navigateToParent()){
                    finish();
                }
                break;
            case R.id.confirm:
                // Relies on the fragment built in onCreate. The directory currently shown becomes
                // the result.
                DirInfo  selectDirInfo = mNoteListFragment.currentDir;
                Intent data= new Intent();
                data.putExtra("select_dir_id",selectDirInfo.getId());
                setResult(Activity.RESULT_OK,data);
                finish();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shell_move_nd);
        mNoteListFragment = new NoteListFragment(this,3);
        mNoteListFragment.addToContainer(R.id.note_list_layout);
        mNoteListFragment.itemSelectHelper = new ActionCallback(this, 2);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
        // Tablets get a fixed 523 by 701 dp window. Phones get width -1 and a height of the screen
        // minus 85 dp; if dp2px(85) yields 255 px, a 2000 px screen gives 1745.
        if (isPad()) {
            setContentLayoutBgRes(R.drawable.newnote_dialog_bg);
            initWindowBaseOnDp(523, 701);
        }else {
            initWindow(-1, (int) (Checks.screenHeight-DensityUtil.dp2px(85)));
            setBottomOutStyle();
        }
    }

    @Override
    public MovePresenter initPresenter() {
        return new MovePresenter(this);
    }

}
