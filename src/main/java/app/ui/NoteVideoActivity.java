/*
 * Plays back the drawing of one note page and exports it, using two threads started by the page's
 * graffiti view: mPlayThread for on-screen playback and mVideoThread for export.
 * startNoteVideoActivity passes the NoteInfo and PageInfo as Gson JSON extras. onCreate parses
 * them back, binds the views and wires the four buttons, the speed popup and the progress bar to
 * this activity or to VideoPlaybackCallback objects told apart by an integer kind. A non-null
 * thread field means that work is running, and each stop path interrupts the thread and nulls the
 * field. onPause stops only playback, while configuration changes and onDestroy stop both.
 */
package app.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.NoteLocation;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.shell.ShellNoteVideoActivity;
import com.lordalix.hinotes.widget.NoteEditLayout;

public class NoteVideoActivity extends BaseActivity<ActionHelper> implements ProgressView, View.OnClickListener {
    public static final int RESULT_CODE = 20220319;
    NoteInfo mNoteInfo;
    NoteLocation mNoteLocation;
    LinearLayout mNoteProLayout;
    NoteEditLayout mNoteViewPageLayout;
    PageInfo mPageInfo;
    ProgressBarView mPlayProgress;
    Thread mPlayThread;
    TouchFadeView mSapBtn;
    ImageView mSpeedImg;
    TextView mSpeedText;
    ToolbarButtonsPanel mVideoSpeedPopup;
    Thread mVideoThread;
    /**
     * Initial speed handed to startRedrawThread on export; nothing in this class changes it.
     */
    int speed = 3;
    /**
     * Used as the progress bar's maximum for playback, while mItemSize is the maximum for export;
     * both start at 0 and nothing in this class assigns them.
     */
    long mPointItemSize = 0;
    long mItemSize = 0;

    /**
     * Starts ShellNoteVideoActivity, not this class, with both objects as JSON strings under the
     * keys note and page, which onCreate reads back; the result comes back to the caller under
     * RESULT_CODE.
     */
    public static void startNoteVideoActivity(BaseActivity activity, NoteInfo info, PageInfo pageInfo) {
        Intent intent = new Intent(activity, ShellNoteVideoActivity.class);
        intent.putExtra("note", new Gson().toJson(info));
        intent.putExtra("page", new Gson().toJson(pageInfo));
        activity.startActivityForResult(intent, RESULT_CODE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.module_back) {
            finish();
        } else if (id == R.id.video_share) {
            Thread thread = this.mPlayThread;
            if (thread != null) {
                thread.interrupt();
                this.mPlayThread = null;
            }
            getProgressDialog().setCancelable(false);
            showProgressDialog(getString(R.string.video_exporting));
            this.mPlayProgress.setMaxProgress(this.mItemSize);
            this.mVideoThread = this.mNoteViewPageLayout.getNotePageLayout().getGraffitiView().startRedrawThread(true, this.speed, new VideoPlaybackCallback(this, 2));
        } else if (id == R.id.sap_btn) {
            // Toggles playback; restarts from the beginning once the end was reached
            this.mPlayProgress.setMaxProgress(this.mPointItemSize);
            Thread thread2 = this.mPlayThread;
            if (thread2 != null) {
                thread2.interrupt();
                this.mPlayThread = null;
            } else {
                // Example: with progress at 50 of a maximum of 50, playback resets to 0 and starts
                // from the beginning; at 20 it resumes from 20. The long progress is cast to int
                // when the thread is started.
                if (this.mPlayProgress.getCurrentProgress() == this.mPointItemSize) {
                    this.mPlayProgress.setCurrentProgress(0L);
                }
                this.mPlayThread = this.mNoteViewPageLayout.getNotePageLayout().getGraffitiView().startPageRenderThread((int) this.mPlayProgress.getCurrentProgress(), new VideoPlaybackCallback(this, 3));
            }
        } else if (id == R.id.speed_layout && !this.mVideoSpeedPopup.isShowing()) {
            ToolbarButtonsPanel panel = this.mVideoSpeedPopup;
            panel.showAsDropDown(view, 0, -view.getHeight() - this.mVideoSpeedPopup.getHeight() - DensityUtil.dpToPx(4));
            this.mSpeedImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On a configuration change both threads are stopped, and the progress dialog is dismissed
        // only if an export was running.
        Thread thread = this.mPlayThread;
        if (thread != null) {
            thread.interrupt();
            this.mPlayThread = null;
        }
        Thread thread2 = this.mVideoThread;
        if (thread2 != null) {
            thread2.interrupt();
            this.mVideoThread = null;
            dismissProgressDialog();
        }
        ProgressBarView progressBarView = this.mPlayProgress;
        // With the bar at its maximum, the next sap_btn press sets the maximum to mPointItemSize;
        // if the two are equal, that press counts playback as ended and restarts it at 0.
        progressBarView.setCurrentProgress(progressBarView.getMaxProgress());
        View view = this.mNoteProLayout;
        if (view == null) {
            return;
        }
        // The cast assumes note_pro_layout sits inside a LinearLayout, and throws
        // ClassCastException otherwise; these full-size, zero-top-margin params match the ones set
        // in onCreate.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.topMargin = 0;
        this.mNoteProLayout.setLayoutParams(layoutParams);
        // A kind-1 PostRunnable runs 100 ms later on the page layout, after the new params are
        // set; onCreate instead posts kind 0 on the decor view.
        this.mNoteViewPageLayout.postDelayed(new PostRunnable(this, 1), 100L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_video);
        // Takes the shared NoteViewState.currentLocation and clears it; onDestroy puts it back.
        if (NoteViewState.currentLocation != null) {
            this.mNoteLocation = NoteViewState.currentLocation;
            NoteViewState.currentLocation = null;
        }
        // These extra keys must match the ones written in startNoteVideoActivity.
        this.mNoteInfo = new Gson().fromJson(getIntent().getStringExtra("note"), NoteInfo.class);
        this.mPageInfo = new Gson().fromJson(getIntent().getStringExtra("page"), PageInfo.class);
        this.mNoteViewPageLayout = (NoteEditLayout) findViewById(R.id.note_view_page_layout);
        this.mSpeedText = (TextView) findViewById(R.id.speed_text);
        this.mSpeedImg = (ImageView) findViewById(R.id.speed_img);
        this.mNoteViewPageLayout.initView(null);
        this.mPlayProgress = (ProgressBarView) findViewById(R.id.play_progress);
        this.mNoteProLayout = (LinearLayout) findViewById(R.id.note_pro_layout);
        this.mSapBtn = (TouchFadeView) findViewById(R.id.sap_btn);
        this.mNoteViewPageLayout.getNotePageLayout().setPageInfo(this.mPageInfo);
        View view = this.mNoteProLayout;
        // The background colour is set only when the layout has note_pro_layout, together with its
        // full-size params.
        if (view != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.topMargin = 0;
            this.mNoteProLayout.setLayoutParams(layoutParams);
            this.mNoteViewPageLayout.getNotePageLayout().getGraffitiView().setBgColor(Color.parseColor("#F5F5F6"));
        }
        // Posting to the decor view makes the kind-0 PostRunnable run later on the UI thread, not
        // inside onCreate.
        getWindow().getDecorView().post(new PostRunnable(this, 0));
        findViewById(R.id.module_back).setOnClickListener(this);
        findViewById(R.id.video_share).setOnClickListener(this);
        findViewById(R.id.sap_btn).setOnClickListener(this);
        findViewById(R.id.speed_layout).setOnClickListener(this);
        // The popup and the progress bar report to VideoPlaybackCallback kinds 0 and 1; kinds 2
        // and 3 are created in onClick for export and playback.
        this.mVideoSpeedPopup = new ToolbarButtonsPanel(this);
        this.mVideoSpeedPopup.setOnDismissListener(new CloseHandler(this, 0));
        this.mVideoSpeedPopup.listener = new VideoPlaybackCallback(this, 0);
        this.mPlayProgress.setOnProgressListener(new VideoPlaybackCallback(this, 1));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the location taken in onCreate to the shared NoteViewState.currentLocation.
        if (this.mNoteLocation != null) {
            NoteViewState.currentLocation = this.mNoteLocation;
        }
        // interrupt only signals the thread; nulling the field is what marks it as stopped within
        // this class.
        Thread videoThread = this.mVideoThread;
        if (videoThread != null) {
            videoThread.interrupt();
            this.mVideoThread = null;
        }
        this.mNoteViewPageLayout.getNotePageLayout().getGraffitiView().release();
        Thread thread = this.mPlayThread;
        if (thread != null) {
            thread.interrupt();
            this.mPlayThread = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only playback stops on pause; an export in mVideoThread keeps running until a
        // configuration change or onDestroy.
        Thread thread = this.mPlayThread;
        if (thread != null) {
            thread.interrupt();
            this.mPlayThread = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public ActionHelper initPresenter() {
        return new ActionHelper(this);
    }
}
