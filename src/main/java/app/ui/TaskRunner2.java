/*
 * Runs one of several unrelated UI jobs, chosen in run() by taskType. Each branch casts target to
 * the type it expects and reads argument as its own number: a battery percentage, a progress
 * value, a success flag, a starting path index or an import count. A target of the wrong type
 * makes run() throw ClassCastException. Cases 1 and 9 render the current page layout to a bitmap
 * on the calling thread and post it to the UI thread. Case 7 sleeps in polling loops tied to
 * playback, so it blocks whichever thread runs it.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.Color;

import com.bumptech.glide.Glide;
import com.google.android.material.datepicker.MaterialCalendar;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.widget.GraffitiView;
import com.lordalix.hinotes.widget.path.Point;

import java.util.ArrayList;
import java.util.List;

public final class TaskRunner2 implements Runnable {
    /**
     * Number whose meaning depends on the branch; cases 1 and 9 never read it.
     */
    public final int argument;
    public final int taskType;
    /**
     * Object the branch acts on; its required type follows taskType, for example ProgressSlider
     * for 4 or GraffitiView for 7.
     */
    public final Object target;

    /**
     * taskType selects the branch in run(); any value outside 0 to 9 (and 8, whose material
     * calendar case was removed) is handled as a PageImportTask update.
     */
    public TaskRunner2(int argument, int taskType, Object obj) {
        this.taskType = taskType;
        this.target = obj;
        this.argument = argument;
    }

    @Override
    public final void run() {
        Object obj = this.target;
        switch (this.taskType) {
            case 0:
                BaseActivity activity = (BaseActivity) obj;
                int percentage = this.argument;
                // The dialog is built once and cached on the activity, so later calls only update
                // the subtitle and show it again.
                if (activity.mLowBatteryReminderDialog == null) {
                    PageActionDialog pageActionDialog = new PageActionDialog(activity.context);
                    activity.mLowBatteryReminderDialog = pageActionDialog;
                    pageActionDialog.titleText.setText(activity.getString(R.string.low_battery_title));
                    activity.mLowBatteryReminderDialog.getActionText().setTextColor(Color.parseColor("#3782F3"));
                    activity.mLowBatteryReminderDialog.getActionText().setText(activity.getString(R.string.guide_got_it));
                    activity.mLowBatteryReminderDialog.getActionText().setOnClickListener(new ClickActionListener(this, 0));
                }
                // Percentages 11 to 20 show the formatted text, so 15 becomes "15%" inside
                // low_battery_percent. Values of 10 or below show the critical text. Values above
                // 20 leave the subtitle as it was, but the dialog is still shown.
                if (percentage <= 10 || percentage > 20) {
                    if (percentage <= 10) {
                        activity.mLowBatteryReminderDialog.subtitleText.setText(activity.getString(R.string.low_battery_critical));
                    }
                } else {
                    activity.mLowBatteryReminderDialog.subtitleText.setText(String.format(activity.getResources().getString(R.string.low_battery_percent), percentage + "%"));
                }
                activity.mLowBatteryReminderDialog.show();
                break;
            case 1:
                NoteEditActivity2 editActivity = (NoteEditActivity2) obj;
                // Glide requires clearDiskCache to run off the main thread, so this case has to
                // run on a background thread.
                Glide.get(editActivity.context).clearDiskCache();
                // The bitmap is produced here on the current thread, and only the finished bitmap
                // is handed to the UI thread.
                editActivity.runOnUiThread(new TaskRunnable(2, this, NoteEditActivity2.getPageAdapter(editActivity).currentLayout.outputBitmap()));
                break;
            case 2:
                // Here the target is a DragCallback whose own target holds the player; case 3
                // receives that callback directly.
                VideoPlaybackCallback videoPlaybackCallback = (VideoPlaybackCallback) ((DragCallback) obj).target;
                videoPlaybackCallback.player.mPlayProgress.setCurrentProgress(this.argument);
                break;
            case 3:
                ((VideoPlaybackCallback) obj).player.mPlayProgress.setCurrentProgress(this.argument);
                break;
            case 4:
                ProgressSlider slider = (ProgressSlider) obj;
                float volume = this.argument;
                // Left end of the thumb track: the thumb centre stays padding plus half the button
                // width from the edge. For example, padding 10 and button width 20 give 20.
                float maxDragX = slider.padding + (slider.pressButtonWidth / 2.0f);
                // Right end of the track: with width 200 and the same values, 200 - 10 - 10 = 180.
                float minDragX = slider.getWidth() - (slider.pressButtonWidth / 2.0f) - slider.padding;
                // argument is read as a percentage and scaled to 0..1 before interpolating, so 50
                // becomes 0.5.
                slider.progressX = ProgressMath.interpolate(minDragX, maxDragX, volume / 100.0f, maxDragX);
                slider.invalidate();
                // The listener is optional and receives the unscaled percentage.
                if (ProgressSlider.getProgressListener(slider) != null) {
                    ProgressSlider.getProgressListener(slider).onProgress(volume);
                    break;
                }
                break;
            // Kind 5 (a library status dispatch that no caller selects and that cannot compile
            // against the real library) was removed.
            case 6:
                // argument 1 means success; any other value counts as failure.
                ArrayList arrayList = (ArrayList) obj;
                int size = arrayList.size();
                if (this.argument != 1) {
                    // Nothing is reported on failure; each callback is only checked for null.
                    for (int i = 0; i < size; i++) {
                        ((PageAction) arrayList.get(i)).getClass();
                    }
                    break;
                } else {
                    // On success every PageAction runs, in list order.
                    for (int i2 = 0; i2 < size; i2++) {
                        ((PageAction) arrayList.get(i2)).execute();
                    }
                    break;
                }
            case 7:
                // Replays the recorded paths, starting at the given index, in step with the playback clock.
                ArrayList path = PageRenderer.collectPaths(((GraffitiView) obj).elements);
                NoteViewState vectorUtil = ((GraffitiView) obj).vectorUtil;
                Canvas canvas;
                // Only the canvas reference is read under the lock; drawing onto it later happens
                // without holding vectorUtil.
                synchronized (vectorUtil) {
                    canvas = vectorUtil.canvas;
                }
                GraffitiView graffitiView = (GraffitiView) obj;
                int i3 = this.argument;
                // The label lets any inner wait abort the whole replay. A break out of loop0 skips
                // the idle wait at the end but still reaches the three reset calls after the loop.
                loop0: while (true) {
                    if (i3 < path.size()) {
                        Object element = path.get(i3);
                        // Elements that are not NotePath, and paths whose begin is 0, are skipped
                        // by advancing the index.
                        if (element instanceof NotePath) {
                            NotePath notePath = (NotePath) element;
                            if (notePath.getNativePathData().getBegin() != 0) {
                                // The static GraffitiView.lastEraseTime serves as the playback
                                // clock; the loop polls it every millisecond until it reaches the
                                // path's start time.
                                while (notePath.getNativePathData().getBegin() > GraffitiView.lastEraseTime) {
                                    try {
                                        Thread.currentThread();
                                        Thread.sleep(1L);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                        break loop0;
                                    }
                                    // A clock reset to 0 or a stopped player ends the replay.
                                    if (GraffitiView.lastEraseTime == 0 || !graffitiView.getParentLayout().getParentLayout().getActivity().getPresenter().player.isPlaying()) {
                                        break loop0;
                                    }
                                }
                                // Texture pencil strokes are drawn as a fraction of their duration
                                // instead of point by point.
                                if (notePath.getPathItf() instanceof TexturePencilEngine) {
                                    TexturePencilEngine texturePencilEngine = (TexturePencilEngine) notePath.getPathItf();
                                    synchronized (texturePencilEngine.lock) {
                                        texturePencilEngine.drawnCount = 0;
                                    }
                                    long begin = notePath.getNativePathData().getBegin();
                                    long duration = notePath.getNativePathData().getDuration();
                                    // When duration is 0, end equals begin, which the clock has
                                    // already reached, so the loop exits before dividing by zero.
                                    long end = begin + duration;
                                    while (true) {
                                        long now = GraffitiView.lastEraseTime;
                                        if (now >= end) {
                                            break;
                                        }
                                        if (now == 0 || !graffitiView.getParentLayout().getParentLayout().getActivity().getPresenter().player.isPlaying()) {
                                            break loop0;
                                        }
                                        // Fraction of the stroke elapsed, clamped to 0..1. For
                                        // example, begin 1000, duration 500 and a clock of 1200
                                        // give min(200, 500) / 500 = 0.4.
                                        float min = Math.max(0.0f, Math.min(1.0f, ((float) Math.min(GraffitiView.lastEraseTime - begin, duration)) / ((float) duration)));
                                        notePath.setGrConfig(graffitiView.getGrConfig());
                                        NoteViewState vectorUtil2 = graffitiView.getVectorUtil();
                                        synchronized (vectorUtil2) {
                                            vectorUtil2.currentPath = notePath;
                                        }
                                        texturePencilEngine.drawAnimated(canvas, min);
                                        graffitiView.invalidateThrottled();
                                        try {
                                            // Paces frames about 16 ms apart. An interrupt here is
                                            // only printed and the animation carries on.
                                            Thread.sleep(16L);
                                        } catch (InterruptedException e2) {
                                            e2.printStackTrace();
                                        }
                                    }
                                    // One last draw at 1.0 ensures the stroke ends complete even
                                    // if the final frame stopped part way.
                                    notePath.setGrConfig(graffitiView.getGrConfig());
                                    NoteViewState vectorUtil3 = graffitiView.getVectorUtil();
                                    synchronized (vectorUtil3) {
                                        vectorUtil3.currentPath = notePath;
                                    }
                                    texturePencilEngine.drawAnimated(canvas, 1.0f);
                                    graffitiView.invalidateThrottled();
                                    try {
                                        Thread.sleep(32L);
                                    } catch (InterruptedException e3) {
                                        e3.printStackTrace();
                                    }
                                } else {
                                    // Each point gets an equal share of the duration. With
                                    // duration 300 and 3 points, point i waits until begin + i *
                                    // 100, so the first point draws as soon as the path starts.
                                    // With no points the loop never runs.
                                    int size2 = notePath.getDrawPoints().size();
                                    double duration2 = (double) notePath.getNativePathData().getDuration() / size2;
                                    for (int i4 = 0; i4 < size2; i4++) {
                                        while (notePath.getNativePathData().getBegin() + (i4 * duration2) > GraffitiView.lastEraseTime) {
                                            try {
                                                Thread.currentThread();
                                                Thread.sleep(1L);
                                            } catch (InterruptedException e4) {
                                                e4.printStackTrace();
                                                break loop0;
                                            }
                                            if (GraffitiView.lastEraseTime == 0 || !graffitiView.getParentLayout().getParentLayout().getActivity().getPresenter().player.isPlaying()) {
                                                break loop0;
                                            }
                                        }
                                        Point point = notePath.getDrawPoints().get(i4);
                                        // Points whose isN flag is set are waited for but not
                                        // drawn.
                                        if (!point.isN) {
                                            notePath.drawPoint(null, point);
                                            graffitiView.getVectorUtil().setCurrentPath(notePath);
                                            graffitiView.invalidateThrottled();
                                        }
                                    }
                                    // After its points are placed, the whole path is drawn onto
                                    // the shared canvas.
                                    notePath.drawSegment(canvas, 0);
                                }
                                i3++;
                            } else {
                                i3++;
                            }
                        } else {
                            i3++;
                        }
                    } else {
                        // All paths are replayed. Now wait, polling every 5 ms, while the clock is
                        // still running or editing is enabled.
                        graffitiView.getVectorUtil().setCurrentPath(null);
                        while (true) {
                            if (GraffitiView.lastEraseTime != 0 || graffitiView.isEditEnabled()) {
                                try {
                                    Thread.currentThread();
                                    Thread.sleep(5L);
                                } catch (InterruptedException e5) {
                                    e5.printStackTrace();
                                    break;
                                }
                            } else {
                                // drawThread is cleared and pending tasks refreshed only once the
                                // clock is 0 and editing is off.
                                graffitiView.drawThread = null;
                                graffitiView.refreshPendingTasks();
                                break;
                            }
                        }
                        break;
                    }
                }
                ((GraffitiView) obj).vectorUtil.setCurrentPath(null);
                ((GraffitiView) obj).vectorUtil.setPreviewPath(null);
                ((GraffitiView) obj).vectorUtil.setCurrentPath(null);
                break;
            case 9:
                // Same as case 1, but the editor comes from a NoteEditCallbacks, the Glide cache
                // is not cleared, and the bitmap is posted as TaskRunnable kind 3.
                NoteEditActivity2 noteEditActivity = ((NoteEditCallbacks) obj).editor;
                noteEditActivity.runOnUiThread(new TaskRunnable(3, this, NoteEditActivity2.getPageAdapter(noteEditActivity).currentLayout.outputBitmap()));
                break;
            default:
                PageImportTask pageImportTask = (PageImportTask) obj;
                // Reports the total number of files, this task's argument and the note to the
                // import listener.
                pageImportTask.listener.onNoteUpdated(pageImportTask.files.size(), this.argument, (NoteInfo) pageImportTask.note);
                break;
        }
    }
}
