/*
 * Drives the note editor's audio recording, playback and handwriting replay under Robolectric. A
 * shadow recorder writes files whose size matches the wall-clock time recorded, and a media-info
 * provider turns a file's size back into a duration, so durations in the app follow how long a
 * test really waits. record() is the shared path: it taps the record button, draws strokes with
 * real sleeps between them and taps again. The other tests then open the playback panel, the
 * record manager or the replay screen. Timing comes from System.currentTimeMillis while the UI
 * runs on the main looper, so tests advance both with Thread.sleep and idleFor side by side.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PathData;
import com.lordalix.hinotes.been.RecordBeen;
import com.lordalix.hinotes.shell.ShellNoteVideoActivity;
import com.lordalix.hinotes.util.DateUtil;
import com.lordalix.hinotes.util.cache.CacheUtil;
import com.lordalix.hinotes.widget.GraffitiView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Recording with a note in the editor: recordings kept and listed, played back with the strokes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowCanvasSurfaceView.class, RecordingTest.ShadowMicrophone.class})
public class RecordingTest {

    /** 128 kbit/s, the rate the recorder asks for. */
    static final int BYTES_PER_MS = 16;

    /**
     * The device's microphone and encoder: Robolectric's recorder writes nothing, so this one
     * writes the encoded bytes of the time it ran at the requested bit rate.
     */
    @Implements(MediaRecorder.class)
    public static class ShadowMicrophone extends ShadowMediaRecorder {
        /**
         * Wall-clock time at which start() last ran; stop() measures the recording's length from
         * it.
         */
        long started;

        @Implementation
        @Override
        protected void start() {
            super.start();
            started = System.currentTimeMillis();
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            // Bytes for the elapsed time at the recorder's bit rate, bits divided by 8 and ms by
            // 1000: 1500 ms at 128000 bit/s gives 1500 × 128000 / 8000 = 24000 bytes, which
            // device()'s provider reads back as 24000 / 16 = 1500 ms.
            long bytes = (System.currentTimeMillis() - started) * getAudioEncodingBitRate() / 8000;
            // The file at the recorder's output path is written with that many zero bytes; an I/O
            // failure is rethrown unchecked so the stop fails the test.
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(new byte[(int) bytes]);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    // Runs before each test: installs the media-info provider and grants the recording,
    // notification and storage permissions up front so the app's permission checks pass.
    @Before
    public void device() throws Exception {
        // the media framework: a file lasts as long as its bytes at the recorder's rate
        Field path = DataSource.class.getDeclaredField("dataSource");
        // DataSource keeps its path in a private field, so it is read by reflection to find the
        // file a player was given.
        path.setAccessible(true);
        // Duration is the file's length divided by BYTES_PER_MS, the inverse of the shadow
        // recorder's write; the second argument is a preparation delay of 0.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                return new ShadowMediaPlayer.MediaInfo(
                        (int) (new File((String) path.get(source)).length() / BYTES_PER_MS), 0);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Records with the record button: a stroke at each y, each followed by ms. */
    static void record(NoteEditActivity2 editor, GraffitiView surface, long ms, float... ys) throws InterruptedException {
        // the page's show task (300 ms after it is shown) has checked its strokes against the records
        Thread.sleep(600);
        // Runs what the sleep made due on the main looper before the record button is pressed.
        NoteEditTest.idle();
        Touch.tap(editor.findViewById(R.id.btn_record));
        // Each stroke is drawn while recording, then a real sleep advances the wall clock the
        // recording's length is taken from; one y of 100 with ms 1500 gives roughly 1500 ms of
        // audio.
        for (float y : ys) {
            NoteEditTest.stroke(surface, 60, y, 160, y);
            Thread.sleep(ms);
        }
        // The second tap stops recording, which makes the shadow recorder write the file; the idle
        // then runs the editor's follow-up work on the main thread.
        Touch.tap(editor.findViewById(R.id.btn_record));
        NoteEditTest.idle();
    }

    @Test
    public void recordingIsKeptWithTheNoteAndListedWithItsDuration() throws Exception {
        NoteEditActivity2 editor = new NoteEditTest().createAndOpen().get();
        GraffitiView surface = NoteEditTest.surface(editor);
        // One stroke at y 100 followed by 1500 ms, so the file holds about 1500 × 16 = 24000
        // bytes.
        record(editor, surface, 1500, 100);

        // The note is read back from the database rather than the editor, so the record must have
        // been stored with it.
        NoteInfo note = MyApplication.getInstance().getDatabaseUtil().selectNoteById(editor.getNoteInfo().getId());
        List<RecordBeen> records = note.getNoteData().getRecords();
        assertEquals(1, records.size());
        RecordBeen record = records.get(0);
        assertTrue(new File(record.getFp()).length() > 0);
        // The lower bound is the sleep after the stroke; the upper bound leaves slack for drawing
        // the stroke and handling the taps.
        assertTrue(record.getDuration() >= 1500 && record.getDuration() < 5000);
        PathData stroke = ((NotePath) surface.getElements().get(0)).getNativePathData();
        // A stroke drawn while recording carries the record's id and a start time no earlier than
        // the record's begin time, which the playback test uses to expect it in step.
        assertEquals(record.getId(), stroke.getRecordId());
        assertTrue(stroke.getBegin() >= record.getBeginTime());

        // the record manager lists it with its duration
        Touch.tap(editor.findViewById(R.id.btn_play_enable));
        NoteEditTest.idle();
        Touch.tap(editor.findViewById(R.id.btn_toggle_record));
        NoteEditTest.idle();
        // The manager popup lists one row per record; its subtitle must begin with the stored
        // duration run through the same DateUtil.formatMillis2Second.
        RecyclerView list = NoteEditActivity2.getRecordManageMenu(editor).recyclerView;
        assertEquals(1, list.getChildCount());
        TextView time = list.getChildAt(0).findViewById(R.id.text_subtitle);
        assertTrue(time.getText().toString().startsWith(DateUtil.formatMillis2Second(record.getDuration())));
    }

    @Test
    public void recordingUnderASecondIsDropped() throws Exception {
        NoteEditActivity2 editor = new NoteEditTest().createAndOpen().get();
        Touch.tap(editor.findViewById(R.id.btn_record));
        // About 300 ms of wall-clock time, so the shadow recorder writes 300 × 16 = 4800 bytes,
        // read back as 300 ms, under one second.
        Thread.sleep(300);
        Touch.tap(editor.findViewById(R.id.btn_record));
        NoteEditTest.idle();
        // The short recording leaves no record on the note, shows the record_less_no_save toast
        // and keeps no file.
        assertEquals(0, editor.getNoteInfo().getNoteData().getRecords().size());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_content);
        assertEquals(editor.getString(R.string.record_less_no_save), toast.getText().toString());
        // listFiles returns null when the record folder does not exist, so a missing folder and an
        // empty one both count as nothing kept.
        File[] files = new File(CacheUtil.getRecordPath(editor, editor.getNoteInfo().getId())).listFiles();
        assertTrue(files == null || files.length == 0);
    }

    @Test
    public void playbackShowsProgressAndReplaysTheStrokesInStep() throws Exception {
        NoteEditActivity2 editor = new NoteEditTest().createAndOpen().get();
        GraffitiView surface = NoteEditTest.surface(editor);
        // three strokes written a second apart
        record(editor, surface, 1000, 100, 200, 300);
        // Stroke begin times are absolute, so each is taken relative to the record's begin time to
        // compare with the playback progress.
        long start = editor.getNoteInfo().getNoteData().getRecords().get(0).getBeginTime();
        List<Object> strokes = surface.getElements();

        Touch.tap(editor.findViewById(R.id.btn_play_enable));
        Touch.tap(editor.findViewById(R.id.btn_swap));
        // a stroke is replayed once playback reaches the time it was written
        for (int i = 0; i < strokes.size(); i++) {
            long written = ((NotePath) strokes.get(i)).getNativePathData().getBegin() - start;
            // Each stroke is checked 100 ms after its offset: with strokes at about 0, 1000 and
            // 2000 ms the checks run at 100, 1100 and 2100 ms and expect 1, 2 and 3 path draws in
            // total, so a stroke drawn before its turn raises the count too early.
            assertEquals(i + 1, replayedWhenPlayedTo(editor, surface, written + 100));
        }
        // The time label must show the current progress through the same formatter, so label and
        // bar agree.
        assertEquals(DateUtil.formatMillis2Second(editor.mRecordProgressView.getCurrentProgress()),
                editor.mTimeText.getText().toString());

        // at the end the progress goes back to the start
        while (editor.getPresenter().player.isPlaying()) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Both clocks are advanced in 10 ms steps until the player stops, as in
        // replayedWhenPlayedTo; once it has stopped the bar must read 0.
        assertEquals(0, editor.mRecordProgressView.getCurrentProgress());
    }

    /**
     * A tap on the control through its window, as Touch.tap does, but what the click sets going on
     * the main thread is left there to be run by the test.
     */
    static void pressLeavingFrames(View view) {
        // Idles first so earlier work has run and the view is laid out before its position and
        // size are read.
        shadowOf(Looper.getMainLooper()).idle();
        float dp = view.getResources().getDisplayMetrics().density;
        assertTrue(view.isShown());
        // The control must be visible and at least 24 dp on each side, so the test fails on a
        // hidden or undersized control; at a density of 2 that is at least 48 px.
        assertTrue(view.getWidth() >= 24 * dp && view.getHeight() >= 24 * dp);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // DOWN and UP go to the root view at the view's centre in window coordinates, so they pass
        // through the window's normal dispatch; nothing is idled afterwards, leaving the posted
        // click and the frames it starts queued for the caller.
        long down = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Plays on until the progress shown reaches ms, lets the replay draw what is due and counts its strokes. */
    static int replayedWhenPlayedTo(NoteEditActivity2 editor, GraffitiView surface, long ms) throws InterruptedException {
        // Each step sleeps 10 ms and idles the main looper for 10 ms, keeping real time and looper
        // time together, until the progress reaches ms; there is no limit on the number of steps.
        while (editor.mRecordProgressView.getCurrentProgress() < ms) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // A further 300 ms of real time lets the replay draw the strokes now due before the canvas
        // is read.
        Thread.sleep(300);
        // Counts the drawPath calls recorded by the shadow of the surface's drawing canvas; each
        // replayed stroke adds one, so the count is the number of strokes drawn so far.
        return ((ShadowLegacyCanvas) Shadow.extract(surface.getVectorUtil().getCanvas())).getPathPaintHistoryCount();
    }

    @Test
    public void recordingsAreMergedForPlaybackAndSelectedOnesDeleted() throws Exception {
        NoteEditActivity2 editor = new NoteEditTest().createAndOpen().get();
        GraffitiView surface = NoteEditTest.surface(editor);
        // Two recordings of about 1200 and 1500 ms, each with one stroke.
        record(editor, surface, 1200, 100);
        record(editor, surface, 1500, 200);
        // This is the note's own list, not a copy read from the database, so the deletes below are
        // seen through it.
        List<RecordBeen> records = editor.getNoteInfo().getNoteData().getRecords();
        assertEquals(2, records.size());
        long first = records.get(0).getDuration();
        long second = records.get(1).getDuration();

        // the panel plays the recordings joined into one
        Touch.tap(editor.findViewById(R.id.btn_play_enable));
        // The panel plays the recordings as one, so its maximum is the sum, about 1200 + 1500 =
        // 2700 ms.
        assertEquals(first + second, editor.mRecordProgressView.getMaxProgress());

        // in the manager: select mode, the first recording selected, deleted
        Touch.tap(editor.findViewById(R.id.btn_toggle_record));
        NoteEditTest.idle();
        SwipeHelperPopup manager = NoteEditActivity2.getRecordManageMenu(editor);
        Touch.tap(manager.cancelButton);
        NoteEditTest.idle();
        Touch.tap(manager.recyclerView.getChildAt(0).findViewById(R.id.card_view));
        NoteEditTest.idle();
        // the manager's Delete
        Touch.tap(manager.titleView);
        NoteEditTest.idle();
        // Deleting the selected first record leaves only the second, and the panel's maximum
        // shrinks to that record's duration.
        assertEquals(1, records.size());
        assertEquals(second, editor.mRecordProgressView.getMaxProgress());

        // a row's delete removes the last one, and the panel closes
        View row = manager.recyclerView.getChildAt(0);
        // The row is dragged with PagesTest.drag before its item_cover is tapped; the tap removes
        // the last record, and with none left the record layout is hidden.
        PagesTest.drag(row, 0.8f, 0.1f);
        NoteEditTest.idle();
        Touch.tap(row.findViewById(R.id.item_cover));
        NoteEditTest.idle();
        assertEquals(0, records.size());
        assertFalse(editor.isShowRecordLayout());
        // Leaving the editor saves the note, and the stored copy must also have no records.
        NoteEditTest.leave(editor);
        NoteInfo saved = MyApplication.getInstance().getDatabaseUtil().selectNoteById(editor.getNoteInfo().getId());
        assertEquals(0, saved.getNoteData().getRecords().size());
    }

    @Test
    public void handwritingReplayRedrawsTheStrokesInOrderAtTheChosenSpeedAndIsExported() throws Exception {
        NoteEditActivity2 editor = new NoteEditTest().createAndOpen().get();
        GraffitiView surface = NoteEditTest.surface(editor);
        // Two horizontal strokes drawn without recording; the replay screen works from these
        // alone.
        NoteEditTest.stroke(surface, 60, 100, 260, 100);
        NoteEditTest.stroke(surface, 60, 200, 260, 200);
        // More > page preview opens the replay screen on this page
        Touch.tap(editor.findViewById(R.id.btn_more));
        Touch.tap(editor.mNoteMoreDialog.findViewById(R.id.video_btn));
        // The More menu's start of the replay activity is awaited, then that activity is built
        // from the started intent so it opens on this page.
        NoteEditTest.await(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShellNoteVideoActivity.class.getName(), intent.getComponent().getClassName());
        NoteVideoActivity video = Robolectric.buildActivity(ShellNoteVideoActivity.class, intent).setup().visible().get();
        GraffitiView page = video.mNoteViewPageLayout.getNotePageLayout().getGraffitiView();
        ((ShadowCanvasSurfaceView) Shadow.extract(page)).show();
        // Waits until mPointItemSize is positive, after which the page must hold both strokes.
        NoteEditTest.await(() -> video.mPointItemSize > 0);
        NoteEditTest.idle();
        List<Object> strokes = page.getElements();
        assertEquals(2, strokes.size());

        Touch.tap(video.findViewById(R.id.speed_layout));
        Touch.tap(video.mVideoSpeedPopup.getContentView().findViewById(R.id.tv_save_video));
        // The speed popup's tv_save_video entry sets the speed shown as X5.
        assertEquals("X5", video.mSpeedText.getText().toString());

        // each frame draws 2 x speed more points of the strokes, in the order written; the frames
        // are counted as the main thread shows them, from the press on
        pressLeavingFrames(video.mSapBtn);
        // the view posts its click on the UP: the main thread runs up to it, and no frame comes
        // before the playback it starts
        for (int i = 0; i < 20 && video.mPlayThread == null; i++) {
            // At most 20 tasks are run one by one, stopping as soon as mPlayThread exists.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Waits up to 10 s for the play thread; the frames it posted stay queued on the main
        // looper and are run one at a time below.
        video.mPlayThread.join(10000);
        List<Long> frames = new ArrayList<>();
        while (!shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            long progress = video.mPlayProgress.getCurrentProgress();
            // A frame is kept when the progress is above zero and differs from the last one kept,
            // so tasks that leave the progress unchanged add nothing.
            if (progress > 0 && (frames.isEmpty() || frames.get(frames.size() - 1).longValue() != progress)) {
                frames.add(progress);
            }
        }
        // Expected progress values at 10 points a frame (2 × speed 5): one value per started group
        // of 10 points in each stroke, offset by the points of the strokes before it; two strokes
        // of 25 points give 10, 20, 30 and then 35, 45, 55.
        List<Long> expected = new ArrayList<>();
        long before = 0;
        for (Object stroke : strokes) {
            int points = ((NotePath) stroke).getDrawPoints().size();
            for (int u = 0; u < points; u += 10) {
                expected.add(before + u + 10);
            }
            before += points;
        }
        assertEquals(expected, frames);

        // the screen exports the replay as a video, through the device's encoder
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC,
                new ShadowMediaCodec.CodecConfig(4 << 20, 4 << 20, (in, out) -> out.put(in)));
        // The encoder registered above has 4 << 20 (4,194,304) byte input and output buffers and
        // copies each input to its output; the share button encodes the replay on mVideoThread,
        // joined for up to 30 s.
        Touch.tap(video.findViewById(R.id.video_share));
        video.mVideoThread.join(30000);
        NoteEditTest.idle();
        // When the export has finished the screen closes itself, and the cache's video folder must
        // hold exactly one non-empty file.
        assertTrue(video.isFinishing());
        File[] exported = new File(MyApplication.getInstance().getCacheDir(), "video").listFiles();
        assertEquals(1, exported.length);
        assertTrue(exported[0].length() > 0);
    }
}



