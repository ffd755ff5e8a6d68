/*
 * Replays the drawing recorded on one note page as an animation and can export that replay to a
 * video file. startNoteVideoActivity passes the note and page as JSON extras, and initView decodes
 * them and sizes the page area. After onCreate returns, initView renders the page background and
 * asks the presenter for the page data, then counts the returned items to scale the progress bar.
 * Playback runs on the thread that GraffitiView.play returns, kept in mPlayThread, and export runs
 * on the thread from saveRePlayVideo, kept in mVideoThread. Listener callbacks reach views only
 * through runOnUiThread, and pause, destroy and configuration changes interrupt and clear the
 * playback thread.
 */
package com.lordalix.hinotes.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.NoteLocation;
import com.lordalix.hinotes.been.PageData;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.been.PhotoBeen;
import com.lordalix.hinotes.dialog.VideoSpeedPopup;
import com.lordalix.hinotes.presenter.NoteVideoPresenter;
import com.lordalix.hinotes.util.WindowUtil;
import com.lordalix.hinotes.util.graffiti.PathUtil;
import com.lordalix.hinotes.util.graffiti.VectorUtil;
import com.lordalix.hinotes.view.NoteVideoView;
import com.lordalix.hinotes.widget.GraffitiView;
import com.lordalix.hinotes.widget.NoteViewPageLayout;
import com.lordalix.hinotes.widget.RecordProgressView;
import com.lordalix.hinotes.widget.SimpleImageButton;
import com.lordalix.hinotes.widget.itf.OnDataCallBack;
import com.lordalix.hinotes.widget.itf.OnItemClickListener;
import com.lordalix.hinotes.widget.itf.OnNotePlayStatusListener;
import com.lordalix.hinotes.widget.itf.OnProgressListener;
import com.lordalix.hinotes.widget.path.ActionPath;

import java.util.List;

public class NoteVideoActivity extends BaseActivity<NoteVideoPresenter> implements NoteVideoView, View.OnClickListener {

    /**
     * Used as the request code when startNoteVideoActivity launches this screen with
     * startActivityForResult.
     */
    public static final int RESULT_CODE = 20220319;

    NoteViewPageLayout mNoteViewPageLayout;

    RecordProgressView mPlayProgress;

    /**
     * Running playback thread; null means nothing is playing, and the play/pause button toggles on
     * exactly this check.
     */
    Thread mPlayThread;

    /**
     * Running export thread; non-null only while a video is being generated, and cleared in the
     * export's onStop.
     */
    Thread mVideoThread;

    SimpleImageButton mSapBtn;

    NoteInfo mNoteInfo;

    PageInfo mPageInfo;

    ImageView mSpeedImg;

    TextView mSpeedText;

    /**
     * Replay speed passed to saveRePlayVideo; the speed popup only ever sets it to 3, 4 or 5.
     */
    int speed = 3;

    VideoSpeedPopup mVideoSpeedPopup;

    /**
     * Progress units for playback: one per PhotoBeen plus one per draw point of each ActionPath,
     * e.g. a photo and two paths of 10 and 20 points give 1 + 10 + 20 = 31.
     */
    long mPointItemSize = 0;

    /**
     * Number of data items; becomes the progress maximum during export, so export progress counts
     * items rather than points.
     */
    long mItemSize = 0;

    LinearLayout mNoteProLayout;

    /**
     * Taken out of the static VectorUtil.NOTE_LOCATION when the screen opens and put back in
     * onDestroy, so the static stays null while this screen is alive.
     */
    NoteLocation mNoteLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_video);

        initView();
    }

    private void initView() {
        // Moves the shared location into this instance and clears the static; onDestroy writes it
        // back only if one was taken here.
        if (VectorUtil.NOTE_LOCATION != null){
            mNoteLocation = VectorUtil.NOTE_LOCATION;
            VectorUtil.NOTE_LOCATION = null;
        }
        mNoteInfo = new Gson().fromJson(getIntent().getStringExtra("note"), NoteInfo.class);
        mPageInfo = new Gson().fromJson(getIntent().getStringExtra("page"), PageInfo.class);

        mNoteViewPageLayout = findViewById(R.id.note_view_page_layout);
        mSpeedText = findViewById(R.id.speed_text);
        mSpeedImg = findViewById(R.id.speed_down_img);
        mNoteViewPageLayout.initView(null);
        mPlayProgress = findViewById(R.id.play_progress);
        mNoteProLayout = findViewById(R.id.note_pro_layout);
        mSapBtn = findViewById(R.id.sap_btn);

        // Must run after initView(null) above, which prepares the page layout this call relies on.
        mNoteViewPageLayout.getNotePageLayout().setPageInfo(mPageInfo);
        // Pad-only sizing of the page area; the same arithmetic is repeated in
        // onConfigurationChanged, so both must change together. Portrait example with a 1000 x
        // 1600 window: width 730, height (int) 1058.8 = 1058, top margin (int) ((1600 - 1058) *
        // 0.3) = 162. Landscape instead takes the full height and 62% of the window height as
        // width.
        if (mIsPad && mNoteProLayout != null){
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                // The cast requires the page area's parent to be a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mNoteProLayout.getLayoutParams();

                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = (int) (WindowUtil.WINDOW_HEIGHT * 0.62f);
                layoutParams.topMargin = 0;
                mNoteProLayout.setLayoutParams(layoutParams);
            }else{
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mNoteProLayout.getLayoutParams();

                layoutParams.width = (int) (WindowUtil.WINDOW_WIDTH * 0.73f);
                layoutParams.height = (int) (WindowUtil.WINDOW_WIDTH * 1.0588f);
                layoutParams.topMargin = (int) ((WindowUtil.WINDOW_HEIGHT - layoutParams.height) * 0.3);
                mNoteProLayout.setLayoutParams(layoutParams);
            }

            mNoteViewPageLayout.getNotePageLayout().getGraffitiView().setBgColor(Color.parseColor("#F5F5F6"));
        }

        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.save_btn).setOnClickListener(this);
        findViewById(R.id.sap_btn).setOnClickListener(this);
        findViewById(R.id.video_speed_btn).setOnClickListener(this);

        // Posted so the rendering and data load run after onCreate has returned, instead of inside
        // it.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                Bitmap bmPath = PathUtil.getPageBm(context, WindowUtil.WINDOW_WIDTH,WindowUtil.WINDOW_HEIGHT, mPageInfo.takePageResources());
                mNoteViewPageLayout.getNotePageLayout().getGraffitiView().setPageBm(bmPath);

                // The presenter's callback delivers the page items as a List<Object>, which
                // setData loads into the page; its second callback hands the loaded items back for
                // counting.
                getPresenter().getPageData(mPageInfo, mNoteInfo, new OnDataCallBack() {
                    @Override
                    public void onCallBack(Object o) {
                        mNoteViewPageLayout.getNotePageLayout().setData(new PageData((List<Object>) o), null, new OnDataCallBack() {
                            @Override
                            public void onCallBack(Object o) {
                                List<Object> data = (List<Object>) o;

                                // Photos count as one unit and paths as one unit per draw point,
                                // matching the units that play and seekPlay work in.
                                for (Object item : data) {
                                    if (item instanceof PhotoBeen) {
                                        mPointItemSize = mPointItemSize + 1;
                                    }

                                    if (item instanceof ActionPath) {
                                        mPointItemSize = mPointItemSize + ((ActionPath) item).getDrawPoints().size();
                                    }
                                }

                                mItemSize = data.size();

                                // Max and current are both set to the total, so the bar opens at
                                // its end with the whole page drawn; the first play press then
                                // rewinds to 0.
                                NoteVideoActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mPlayProgress.setMaxProgress(mPointItemSize);
                                        mPlayProgress.setCurrentProgress(mPointItemSize);
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });

        mVideoSpeedPopup = new VideoSpeedPopup(this);
        mVideoSpeedPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mSpeedImg.setVisibility(View.VISIBLE);
            }
        });
        // Popup positions 3, 4 and 5 map directly to those speeds; any other position leaves the
        // speed unchanged but still closes the popup.
        mVideoSpeedPopup.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object o, Object sender) {
                switch (position) {
                    case 3:
                        speed = 3;
                        mNoteViewPageLayout.getNotePageLayout().getGraffitiView().setSpeed(3);
                        mSpeedText.setText("X3");
                        break;
                    case 4:
                        speed = 4;
                        mNoteViewPageLayout.getNotePageLayout().getGraffitiView().setSpeed(4);
                        mSpeedText.setText("X4");
                        break;
                    case 5:
                        speed = 5;
                        mNoteViewPageLayout.getNotePageLayout().getGraffitiView().setSpeed(5);
                        mSpeedText.setText("X5");
                        break;
                }

                mVideoSpeedPopup.dismiss();
            }
        });

        mPlayProgress.setOnProgressListener(new OnProgressListener() {
            @Override
            public void onStartTrackingTouch() {

            }

            @Override
            public void onProgress(long progress, boolean fromUser) {
                // Only user drags seek; a running playback thread is interrupted first so it stops
                // reporting progress while the page jumps to the dragged point.
                if (fromUser) {
                    if (mPlayThread != null) {
                        mPlayThread.interrupt();
                        mPlayThread = null;
                    }

                    mNoteViewPageLayout.getNotePageLayout().getGraffitiView().seekPlay((int) progress);
                }
            }

            @Override
            public void onStopTrackingTouch() {
                // Releasing the bar restarts playback from wherever the drag ended.
                if (mPlayThread != null) {
                    mPlayThread.interrupt();
                    mPlayThread = null;
                }

                mPlayThread = mNoteViewPageLayout.getNotePageLayout().getGraffitiView().play((int) mPlayProgress.getCurrentProgress(), new OnNotePlayStatusListener() {
                    @Override
                    public void onStart() {
                        NoteVideoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mSapBtn.setBackgroundResource(R.drawable.icon_pause);
                            }
                        });
                    }

                    @Override
                    public void onStop(String msg) {
                        NoteVideoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Stopping within 5 units of the end counts as finished and
                                // rewinds to the start, e.g. with 31 units any progress of 27 or
                                // more resets to 0.
                                if (mPlayProgress.getCurrentProgress() > mPointItemSize - 5) {
                                    mNoteViewPageLayout.getNotePageLayout().getGraffitiView().seekPlay(0);
                                    mPlayProgress.setCurrentProgress(0);
                                }
                                mSapBtn.setBackgroundResource(R.drawable.icon_play);
                                // Clearing the reference lets the next play press start a new
                                // thread instead of treating playback as still running.
                                if (mPlayThread != null) {
                                    mPlayThread.interrupt();
                                    mPlayThread = null;
                                }
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress) {
                        NoteVideoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mPlayProgress.setCurrentProgress(progress);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A configuration change cancels both playback and export; the progress dialog is
        // dismissed only when an export was running.
        if (mPlayThread != null) {
            mPlayThread.interrupt();
            mPlayThread = null;
        }

        if (mVideoThread != null){
            mVideoThread.interrupt();
            mVideoThread = null;
            dismissProgressDialog();
        }

        // Jumps the bar to its end, which shows the whole page again after the redraw below.
        mPlayProgress.setCurrentProgress(mPlayProgress.getMaxProgress());
        if (isPad()) {
            // The pad path returns early if the page area is missing, and then the delayed redraw
            // below is never scheduled.
            if (mNoteProLayout == null) {
                return;
            }
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mNoteProLayout.getLayoutParams();

                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = (int) (WindowUtil.WINDOW_HEIGHT * 0.62f);
                layoutParams.topMargin = 0;
                mNoteProLayout.setLayoutParams(layoutParams);
            }else{
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mNoteProLayout.getLayoutParams();

                layoutParams.width = (int) (WindowUtil.WINDOW_WIDTH * 0.73f);
                layoutParams.height = (int) (WindowUtil.WINDOW_WIDTH * 1.0588f);
                layoutParams.topMargin = (int) ((WindowUtil.WINDOW_HEIGHT - layoutParams.height) * 0.3);
                mNoteProLayout.setLayoutParams(layoutParams);
            }
        }

        // Waits 100 ms before reading the view's width and height into GraffitiView's static WIDTH
        // and HEIGHT, giving it time to take its new size, then rebuilds the page and redraws
        // every pen.
        mNoteViewPageLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                GraffitiView.WIDTH = mNoteViewPageLayout.getNotePageLayout().getGraffitiView().getWidth();
                GraffitiView.HEIGHT = mNoteViewPageLayout.getNotePageLayout().getGraffitiView().getHeight();
                mNoteViewPageLayout.getNotePageLayout().getGraffitiView().initPage();
                mNoteViewPageLayout.getNotePageLayout().getGraffitiView().setPage(null);

                mNoteViewPageLayout.getNotePageLayout().getGraffitiView().reDrawAllPen();
                mNoteViewPageLayout.getNotePageLayout().getGraffitiView().reFreshCacheBitmap();
            }
        }, 100);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Only playback is stopped here; a running export continues while the screen is paused.
        if (mPlayThread != null) {
            mPlayThread.interrupt();
            mPlayThread = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public NoteVideoPresenter initPresenter() {
        return new NoteVideoPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands the location taken in initView back to the shared static.
        if (mNoteLocation != null){
            VectorUtil.NOTE_LOCATION = mNoteLocation;
        }
        if (mVideoThread != null) {
            mVideoThread.interrupt();
            mVideoThread = null;
        }
        // Releases the GraffitiView's resources before the playback thread is cleared below.
        mNoteViewPageLayout.getNotePageLayout().getGraffitiView().onDismiss();

        if (mPlayThread != null) {
            mPlayThread.interrupt();
            mPlayThread = null;
        }
    }

    /**
     * Serialises both objects into the "note" and "page" extras that initView decodes.
     */
    public static void startNoteVideoActivity(BaseActivity activity, NoteInfo noteInfo, PageInfo pageInfo) {
        Intent intent = new Intent(activity, NoteVideoActivity.class);
        intent.putExtra("note", new Gson().toJson(noteInfo));
        intent.putExtra("page", new Gson().toJson(pageInfo));
        activity.startActivityForResult(intent,RESULT_CODE);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                finish();
                break;
            // Stops playback, shows a dialog that cannot be cancelled, switches the bar to item
            // units and starts the export at the chosen speed.
            case R.id.save_btn:
                if (mPlayThread != null) {
                    mPlayThread.interrupt();
                    mPlayThread = null;
                }

                getProgressDialog().setCancelable(false);
                showProgressDialog(getString(R.string.generating_vedio));
                mPlayProgress.setMaxProgress(mItemSize);
                mVideoThread = mNoteViewPageLayout.getNotePageLayout().getGraffitiView().saveRePlayVideo(true, speed, new OnNotePlayStatusListener() {
                    @Override
                    public void onStart() {
                        NoteVideoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mSapBtn.setBackgroundResource(R.drawable.icon_pause);
                            }
                        });
                    }

                    @Override
                    public void onStop(String fp) {
                        NoteVideoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog becomes cancellable again before it is dismissed,
                                // undoing the setting made when the export started.
                                getProgressDialog().setCancelable(true);
                                getProgressDialog().dismissProgress();
                                mSapBtn.setBackgroundResource(R.drawable.icon_play);

                                // A failure keeps the screen open so the user can retry; a success
                                // closes it.
                                if (fp == null) {
                                    showToast(getString(R.string.create_vedio_fail));
                                } else {
                                    showToast(getString(R.string.vedio_save_success));
                                    finish();
                                }
                                mVideoThread = null;
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress) {
                        NoteVideoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mPlayProgress.setCurrentProgress(progress);
                            }
                        });
                    }
                });
                break;
            case R.id.sap_btn:
                // Restores point units as the maximum, since an export switches the bar to item
                // units.
                mPlayProgress.setMaxProgress(mPointItemSize);
                // Pressing while a thread exists acts as pause; the position stays where playback
                // stopped.
                if (mPlayThread != null) {
                    mPlayThread.interrupt();
                    mPlayThread = null;
                } else {
                    // When the bar sits exactly at the end, e.g. right after opening, playback
                    // restarts from the beginning.
                    if (mPlayProgress.getCurrentProgress() == mPointItemSize) {
                        mPlayProgress.setCurrentProgress(0);
                    }
                    // The thread starts at the bar's current position, so pause and play resume
                    // where they left off.
                    mPlayThread = mNoteViewPageLayout.getNotePageLayout().getGraffitiView().play((int) mPlayProgress.getCurrentProgress(), new OnNotePlayStatusListener() {
                        @Override
                        public void onStart() {
                            NoteVideoActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mSapBtn.setBackgroundResource(R.drawable.icon_pause);
                                }
                            });
                        }

                        @Override
                        public void onStop(String msg) {
                            NoteVideoActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mPlayProgress.getCurrentProgress() > mPointItemSize - 5) {
                                        mNoteViewPageLayout.getNotePageLayout().getGraffitiView().seekPlay(0);
                                        mPlayProgress.setCurrentProgress(0);
                                    }
                                    mSapBtn.setBackgroundResource(R.drawable.icon_play);
                                    if (mPlayThread != null) {
                                        mPlayThread.interrupt();
                                        mPlayThread = null;
                                    }
                                }
                            });
                        }

                        @Override
                        public void onProgress(int progress) {
                            NoteVideoActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mPlayProgress.setCurrentProgress(progress);
                                }
                            });
                        }
                    });
                }
                break;
            case R.id.video_speed_btn:
                // Opens the popup only if it is not already showing; the arrow icon is hidden
                // while it is open and shown again by the dismiss listener.
                if (!mVideoSpeedPopup.isShowing()) {
                    mVideoSpeedPopup.show(view);
                    mSpeedImg.setVisibility(View.GONE);
                }
                break;
        }
    }


}
