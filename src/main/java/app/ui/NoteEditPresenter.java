/*
 * Presenter for the note editing screen; it owns an audio player for recordings and a
 * FutureTracker worker that takes its background jobs. The copy and export methods turn page
 * selections into lists of page infos or notes, show a non-cancelable progress dialog where
 * needed, and submit a task that reports back later. onDestroy stops and releases the player and
 * may request an in-app review. noteInfo must be set before the copy and note-export methods run,
 * because they read it without a null check.
 */
package app.ui;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.WindowManager;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.been.NoteSelectBeen;
import com.lordalix.hinotes.been.PageManageBeen;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class NoteEditPresenter extends BasePresenter2 {
    /**
     * Runs every background job except the one from startThreadTask, which gets its own thread.
     */
    public final FutureTracker worker;
    public NoteInfo noteInfo;
    public final AudioPlayer player;

    /**
     * Turns scaling on in shared preferences and clears the saved view location before playback is
     * set up.
     */
    public NoteEditPresenter(BaseActivity activity) {
        super(activity);
        SPUtil.putBoolean(SPKey.SCALE_ENABLE, true);
        NoteViewState.currentLocation = null;
        MyApplication.getInstance();
        AudioPlayer audioPlayer = new AudioPlayer();
        audioPlayer.player = new MediaPlayer();
        audioPlayer.handler = new Handler();
        this.player = audioPlayer;
        this.player.startListener = new PlaybackProgressNotifier(this);
        PlaybackProgressNotifier recordListener = new PlaybackProgressNotifier(this);
        // A listener already on the player is detached before it is replaced.
        PlaybackProgressNotifier previousListener = this.player.pauseListener;
        if (previousListener != null) {
            previousListener.detach();
        }
        this.player.pauseListener = recordListener;
        // Completion is routed through the same notifier that serves as the pause listener.
        this.player.player.setOnCompletionListener(new PlaybackCompletionListener(recordListener));
        this.worker = new FutureTracker();
    }

    /**
     * Creates a temporary note from the current note's description, id and page size type, then
     * copies the pages into that note alone. The copy itself runs with false, while z goes to the
     * CipherHolder callback.
     */
    public final void insertNoteCopy(ArrayList arrayList, boolean z) {
        NoteInfo tempNote = MyApplication.getInstance().getDatabaseUtil().createTempNote(noteInfo.getDesc(), noteInfo.getId(), noteInfo.getPagesizetype());
        ArrayList arrayList2 = new ArrayList();
        arrayList2.add(new NoteSelectBeen(tempNote));
        copyPagesToNote(arrayList, arrayList2, false, new CipherHolder(this, tempNote, z));
    }

    @Override
    public void onDestroy() {
        AudioPlayer audioPlayer = this.player;
        if (audioPlayer.isPlaying()) {
            audioPlayer.pause();
        }
        this.worker.submit(new LayoutRunnable2(this, 14));
        Timer timer = audioPlayer.progressTimer;
        if (timer != null) {
            timer.cancel();
            audioPlayer.progressTimer = null;
        }
        // The player field is nulled after release, so no playback call may follow onDestroy.
        audioPlayer.player.release();
        audioPlayer.player = null;
        Activity activity = MultiRoleDispatcher.getInstance().findFirstOfKind();
        // A review is requested only when a live activity is found and the note has more than one
        // page; any null along that chain skips it.
        if (activity != null && !activity.isFinishing() && this.noteInfo != null && this.noteInfo.getNoteData() != null && this.noteInfo.getNoteData().getPageInfos() != null && this.noteInfo.getNoteData().getPageInfos().size() > 1) {
            ReviewManager reviewManager = ReviewManagerFactory.create(activity);
            reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewCompleteListener(this, reviewManager, activity, 4));
        }
        // The base cleanup runs last, after playback and review handling.
        super.onDestroy();
    }

    /**
     * Keeps the screen on and makes the progress dialog non-cancelable for the export.
     * DialogDismissTask clears both afterwards.
     */
    public final void showProgressAndRun(List list, boolean z) {
        // The window can be null, and then only the dialog is shown.
        if (this.activity.getWindow() != null) {
            this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        ((NotePageView) this.view).showProgressDialog(this.activity.getResources().getString(R.string.export_hs_note_content));
        ((NotePageView) this.view).setProgressCancelable(false);
        // Kind 1 hands the list to ShareTask on the worker.
        this.worker.submit(new ShareTask(this, list, z, 1));
    }

    /**
     * Drops pages with no page info, takes the NoteInfo of each selected note, and submits one
     * PageCopyTask with the flag and the callback. Elements must be PageManageBeen and
     * NoteSelectBeen, or the casts throw.
     */
    public final void copyPagesToNote(ArrayList arrayList, ArrayList arrayList2, boolean z, ResultCallback4 callback) {
        ArrayList arrayList3 = new ArrayList();
        ArrayList arrayList4 = new ArrayList();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            PageManageBeen next = (PageManageBeen) arrayList.get(i);
            if (next.getPageInfo() != null) {
                arrayList3.add(next.getPageInfo());
            }
        }
        int size2 = arrayList2.size();
        for (int i = 0; i < size2; i++) {
            arrayList4.add(((NoteSelectBeen) arrayList2.get(i)).getNoteInfo());
        }
        this.worker.submit(new PageCopyTask(this, arrayList4, arrayList3, z, callback));
    }

    /**
     * Shares the given pages as images; pages without a page info are left out. Runs like
     * startThreadTask.
     */
    public final void exportImages(List<PageManageBeen> pages, boolean withBgColor) {
        ArrayList<PageInfo> pageInfos = new ArrayList<>();
        for (PageManageBeen page : pages) {
            if (page.getPageInfo() != null) {
                pageInfos.add(page.getPageInfo());
            }
        }
        startThreadTask(pageInfos, withBgColor);
    }

    /**
     * Packs a copy of the note holding only the given pages into a note file and shares it; the
     * packed path comes back through TaskRunnable 24 on the UI thread.
     */
    public final void exportNoteFiles(List<PageInfo> pageInfos, boolean withBgColor) {
        // The page list is set on the result of copy() and is a new ArrayList, so later changes to
        // pageInfos do not reach the task. Unlike showProgressAndRun, this sets no keep-screen-on
        // flag.
        NoteInfo part = this.noteInfo.copy();
        part.getNoteData().setPageInfos(new ArrayList<>(pageInfos));
        ((NotePageView) this.view).showProgressDialog(this.activity.getResources().getString(R.string.export_hs_note_content));
        ((NotePageView) this.view).setProgressCancelable(false);
        this.worker.submit(new ShareTask(this, part, withBgColor, 2));
    }

    public final void postNoteTask(NoteInfo noteinfo, boolean z) {
        // Kind 1 with the given note and flag, run on the worker.
        NoteAnimationRunnable runnable = new NoteAnimationRunnable(z, 1, noteinfo);
        this.worker.submit(runnable);
    }

    /**
     * Runs ShareTask kind 0 on a new Thread instead of the worker, so the job is not tracked by
     * worker. The dialog is made non-cancelable before it is shown.
     */
    public final void startThreadTask(List list, boolean z) {
        ((NotePageView) this.view).setProgressCancelable(false);
        ((NotePageView) this.view).showProgressDialog(this.activity.getResources().getString(R.string.export_hs_note_content));
        new Thread(new ShareTask(this, list, z, 0)).start();
    }
}
