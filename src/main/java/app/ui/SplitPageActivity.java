/*
 * Screen that shows one note page and runs a split of it on a worker thread. startSplitActivity
 * launches ShellSplitActivity for a result, passing the note and the page as JSON extras, and
 * onCreate reads those same extras back. On tablets the progress layout is resized for the current
 * orientation in both onCreate and onConfigurationChanged. Deferred PageTask codes 0, 2 and 3 run
 * after create, resume and configuration change, while code 1 runs on a new thread when the split
 * button is pressed.
 */
package app.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.NoteLocation;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.shell.ShellSplitActivity;

import java.util.ArrayList;
import java.util.List;

public class SplitPageActivity extends BaseActivity<PageDataHost> implements View.OnClickListener, ActivityView {
    /**
     * Passed by startSplitActivity, so the caller can recognise this screen's result.
     */
    public static final int REQUEST_CODE = 2022317;
    NoteInfo mNoteInfo;
    PageInfo mPageInfo;
    com.lordalix.hinotes.widget.NoteEditLayout mNotePageLayout;
    ProgressBarView mProgressView;
    LinearLayout mNoteProLayout;
    List<Object> mElement = new ArrayList<>();
    /**
     * While this screen is open it holds the shared NoteViewState location; onCreate clears the
     * static and onDestroy puts the value back.
     */
    NoteLocation mNoteLocation;

    public static void startSplitActivity(BaseActivity activity, NoteInfo noteInfo, PageInfo pageInfo) {
        Intent intent = new Intent(activity, ShellSplitActivity.class);
        intent.putExtra("note", new Gson().toJson(noteInfo));
        intent.putExtra("page", new Gson().toJson(pageInfo));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape uses full height and a width of 63% of the screen height. In portrait, with
        // screenWidth 1000 and screenHeight 1600, width is 730, height 1058 and topMargin (1600 -
        // 1058) * 0.35 = 189.
        if (mIsPad) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mNoteProLayout.getLayoutParams();
                params.height = LinearLayout.LayoutParams.MATCH_PARENT;
                params.width = (int) (0.63f * Checks.screenHeight);
                params.topMargin = 0;
                mNoteProLayout.setLayoutParams(params);
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mNoteProLayout.getLayoutParams();
                params.width = (int) (0.73f * Checks.screenWidth);
                params.height = (int) (Checks.screenWidth * 1.0588f);
                params.topMargin = (int) ((Checks.screenHeight - params.height) * 0.35);
                mNoteProLayout.setLayoutParams(params);
            }
            mNotePageLayout.getNotePageLayout().getGraffitiView().setBgColor(Color.parseColor("#F5F5F6"));
        }
        // Runs 100 ms later on every device, not only on tablets.
        mNotePageLayout.postDelayed(new PageTask(this, 3), 100);
    }

    @Override
    public void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);
        setContentView(R.layout.activity_split_page);
        // The location is taken and the static cleared, so onDestroy is the only place it is
        // restored.
        if (NoteViewState.currentLocation != null) {
            mNoteLocation = NoteViewState.currentLocation;
            NoteViewState.currentLocation = null;
        }
        mNotePageLayout = findViewById(R.id.note_page);
        mProgressView = findViewById(R.id.progress);
        mNotePageLayout.initView(null);
        mNoteProLayout = findViewById(R.id.layout_progress);
        mNoteInfo = new Gson().fromJson(getIntent().getStringExtra("note"), NoteInfo.class);
        mPageInfo = new Gson().fromJson(getIntent().getStringExtra("page"), PageInfo.class);
        // Swaps the parsed page for the instance with the same id in the note's own page list, so
        // changes made through mPageInfo reach mNoteInfo; if no id matches, the parsed copy is
        // kept.
        for (PageInfo pageInfo : mNoteInfo.getNoteData().getPageInfos()) {
            if (mPageInfo.getId() == pageInfo.getId()) {
                mPageInfo = pageInfo;
                break;
            }
        }
        mNotePageLayout.getNotePageLayout().setPageInfo(mPageInfo);
        // Same sizing as in onConfigurationChanged, but tested with the static isPad() rather than
        // the mIsPad field.
        if (BaseActivity.isPad()) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mNoteProLayout.getLayoutParams();
                params.height = LinearLayout.LayoutParams.MATCH_PARENT;
                params.width = (int) (0.63f * Checks.screenHeight);
                params.topMargin = 0;
                mNoteProLayout.setLayoutParams(params);
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mNoteProLayout.getLayoutParams();
                params.width = (int) (0.73f * Checks.screenWidth);
                params.height = (int) (Checks.screenWidth * 1.0588f);
                params.topMargin = (int) ((Checks.screenHeight - params.height) * 0.35);
                mNoteProLayout.setLayoutParams(params);
            }
            mNotePageLayout.getNotePageLayout().getGraffitiView().setBgColor(Color.parseColor("#F5F5F6"));
        }
        // Queued on the decor view, so PageTask 0 runs after onCreate returns rather than during
        // it.
        getWindow().getDecorView().post(new PageTask(this, 0));
        findViewById(R.id.btn_do_split).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        mProgressView.setOnProgressListener(new MultiRoleDispatcher(this, 11));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mNoteLocation != null) {
            NoteViewState.currentLocation = mNoteLocation;
        }
        // Releases the graffiti view after the location has been restored.
        mNotePageLayout.getNotePageLayout().getGraffitiView().release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queued again with a 200 ms delay on every resume, including the first.
        getWindow().getDecorView().postDelayed(new PageTask(this, 2), 200);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_do_split:
                // The progress dialog is made non-cancelable before the worker thread starts, so
                // it cannot be dismissed while the split runs.
                getProgressDialog().setCancelable(false);
                getProgressDialog().showProgress();
                new Thread(new PageTask(this, 1)).start();
                break;
        }
    }

    @Override
    public PageDataHost initPresenter() {
        return new PageDataHost(this);
    }
}
