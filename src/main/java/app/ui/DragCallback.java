/*
 * Routes callbacks from several listener interfaces to whichever screen, dialog or popup was
 * stored as the target, picking the behaviour per method from the kind code. Each method casts the
 * target to the type its branch expects, so a kind must always be paired with a target of the
 * matching class, or the cast throws ClassCastException at callback time. Most branches either act
 * on the target directly (dismissing a dialog, updating a slider) or post a runnable to the target
 * activity's UI thread so listener calls from other threads reach views on the main thread. The
 * object holds no mutable state of its own, since both fields are final.
 */
package app.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageBeen;
import com.lordalix.hinotes.been.PageData;
import com.lordalix.hinotes.been.PageManageBeen;
import com.lordalix.hinotes.util.cache.CacheUtil;
import com.lordalix.hinotes.widget.GraffitiView;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

// Shared callback; "kind" selects which target type and behaviour each method uses.
public final class DragCallback implements OnDismissListener, FloatCallback, NoteUpdateCallback, DirChangeListener, ResultCallback4, ProgressListener, EmptyMarker, ItemClickCallback {
    /**
     * Chooses the switch branch in each callback; the value only means something together with a
     * target of the type that branch casts to.
     */
    public final int kind;
    /**
     * The object the callbacks act on; its runtime type must match what the branch for kind
     * expects.
     */
    public final Object target;

    /**
     * The caller picks the kind, and the object passed must be of the class that kind's branches
     * cast to.
     */
    public DragCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Fixes kind at 6 and wraps a new GestureDetector built with a null handler, which Android
     * replaces with the calling thread's own Looper.
     */
    public DragCallback(Context context, GestureDetector.OnGestureListener onGestureListener) {
        this.kind = 6;
        this.target = new GestureDetector(context, onGestureListener, null);
    }

    private final void doNothing(int i) {
    }

    /**
     * Kind 10 opens a new note from the main screen's menu; every other kind hands the dialog's
     * note payload back through the note-select screen, closing that dialog.
     */
    @Override
    public final void onClickLeft() {
        switch (this.kind) {
            case 10:
                MainActivity.createNoteFromMenu(((NoteListClickListener) this.target).owner);
                return;
            default:
                NoteSelectActivity.returnEditedNote((NoteSelectActivity) ((DialogClickListener3) this.target).owner, (AnimDialog) ((DialogClickListener3) this.target).dialog, (NoteInfo) ((DialogClickListener3) this.target).payload);
                return;
        }
    }

    /**
     * Does the same as onClickLeft.
     */
    @Override
    public final void onClickRight() {
        // Both branches are identical to the left-button branches, so the two buttons cannot be
        // told apart by kind.
        switch (this.kind) {
            case 10:
                MainActivity.createNoteFromMenu(((NoteListClickListener) this.target).owner);
                return;
            default:
                NoteSelectActivity.returnEditedNote((NoteSelectActivity) ((DialogClickListener3) this.target).owner, (AnimDialog) ((DialogClickListener3) this.target).dialog, (NoteInfo) ((DialogClickListener3) this.target).payload);
                return;
        }
    }

    /**
     * Ignores kind, the position and the second object. Target must be a PageSelectLayout and obj
     * a PageBeen; the page and the layout's colour go to the layout's listener.
     */
    @Override
    public final void onItemClick(int i, Object obj, Object obj2) {
        PageBeen pageBeen = (PageBeen) obj;
        com.lordalix.hinotes.widget.PageSelectLayout previewItem = (com.lordalix.hinotes.widget.PageSelectLayout) this.target;
        com.lordalix.hinotes.widget.PageSelectLayout.OnPageSelectListener previewListener = previewItem.getOnPageSelectListener();
        if (previewListener != null) {
            previewListener.onPageSelect(pageBeen.getRes(), previewItem.getSelectColor());
        }
    }

    /**
     * Kinds 0, 18 and 25 close a dialog or list popup; any other kind treats the target as an
     * Activity and finishes it, which closes the whole screen.
     */
    @Override
    public final void onDismiss() {
        switch (this.kind) {
            case 0:
                ((CropDialog) this.target).dismiss();
                return;
            case 18:
                ((androidx.appcompat.widget.ListPopupWindow) this.target).dismiss();
                return;
            case 25:
                ((PageBgSelectDialog) this.target).dismiss();
                return;
            default:
                ((android.app.Activity) this.target).finish();
                return;
        }
    }

    /**
     * The default branch sets the pen width and kind 3 sets the eraser width; the raw value f
     * appears to be a 0 to 100 slider position.
     */
    @Override
    public final void setRadius(float f) {
        switch (this.kind) {
            default:
                PenWidthPopup penWidthPopup = (PenWidthPopup) this.target;
                // Maps the slider to a width of 0 to 2 with a floor of 0.1. For example, f = 50
                // gives 1.0, and f = 3 gives 0.06, which is raised to 0.1.
                float f2 = (f / 100.0f) * 2.0f;
                if (f2 < 0.1f) {
                    f2 = 0.1f;
                }
                // These are independent checks, so every selected slider gets the width, not only
                // the first one.
                if (penWidthPopup.sliderOne.isSelect()) {
                    penWidthPopup.sliderOne.setPenWidth(f2);
                }
                if (penWidthPopup.sliderTwo.isSelect()) {
                    penWidthPopup.sliderTwo.setPenWidth(f2);
                }
                if (penWidthPopup.sliderThree.isSelect()) {
                    penWidthPopup.sliderThree.setPenWidth(f2);
                }
                // Shows at most one decimal digit with the locale's separator. For example, 1.25
                // becomes "1.2" or "1.3", depending on NumberFormat's rounding.
                NumberFormat numberInstance = NumberFormat.getNumberInstance();
                numberInstance.setMaximumFractionDigits(1);
                double d = f2;
                int i = 1;
                // Marker mode only multiplies the displayed value by 4. For example, a width of
                // 1.0 reads "4MM", while the stored and forwarded width stays 1.0.
                if (PenWidthPopup.isMarkerMode()) {
                    i = 4;
                }
                penWidthPopup.valueText.setText(numberInstance.format((i * d)) + "MM");
                // Updates the static width the drawing view uses before saving, so later strokes
                // use it even if no presenter is attached.
                GraffitiView.penWidth = f2;
                penWidthPopup.saveConfig();
                // The presenter may be null, in which case the width is only shown and saved.
                WidthChangeListener widthChangeListener = penWidthPopup.presenter;
                if (widthChangeListener != null) {
                    widthChangeListener.setRadius(f2);
                    return;
                }
                return;
            case 3:
                EraserWidthPopup eraserWidthPopup = (EraserWidthPopup) this.target;
                // The eraser has a floor of 10. For example, f = 4 becomes 10, so progress is 0.1
                // and the label reads "10".
                if (f < 10.0f) {
                    f = 10.0f;
                }
                // This else-if chain updates only the first selected button in thin, medium, thick
                // order.
                if (eraserWidthPopup.thinButton.isSelect()) {
                    eraserWidthPopup.thinButton.setProgress(f / 100.0f);
                } else if (eraserWidthPopup.mediumButton.isSelect()) {
                    eraserWidthPopup.mediumButton.setProgress(f / 100.0f);
                } else if (eraserWidthPopup.thickButton.isSelect()) {
                    eraserWidthPopup.thickButton.setProgress(f / 100.0f);
                }
                // The label shows the clamped value truncated to an int, while the listener
                // receives the same value scaled to 0.1 to 1.0.
                eraserWidthPopup.valueText.setText("" + ((int) f));
                eraserWidthPopup.saveConfig();
                WidthChangeListener widthChangeListener2 = eraserWidthPopup.hostListener;
                if (widthChangeListener2 != null) {
                    widthChangeListener2.setRadius(f / 100.0f);
                    return;
                }
                return;
        }
    }

    /**
     * The meaning of obj depends on kind: a list of pages for 13, and a possibly null OCR result
     * for the default branch.
     */
    @Override
    public final void onCallBack(Object obj) {
        switch (this.kind) {
            case 13:
                PageManageDialog2 pageManageDialog2 = (PageManageDialog2) this.target;
                ArrayList arrayList = pageManageDialog2.pageCache;
                // Kind 13 appends each item of the list result to the dialog's page cache, so obj
                // must be a non-null List.
                for (Object obj2 : (List) obj) {
                    arrayList.add(obj2);
                }
                // Drops the page that was just processed, which assumes selectedPages was
                // non-empty. Pages are therefore handled one at a time, each result triggering the
                // next submit.
                pageManageDialog2.selectedPages.remove(0);
                if (pageManageDialog2.selectedPages.size() > 0) {
                    PageManageDialog2.submitPage(pageManageDialog2);
                    return;
                } else {
                    // Once no selected pages remain, the page layout gets everything accumulated
                    // in the cache in a single setData call.
                    pageManageDialog2.notePageLayout.getNotePageLayout().setData(new PageData(arrayList), null, new DeviceCallback(26, false));
                    return;
                }
            case 14:
                // Kind 14 runs after a page operation finishes; the task and page record come from
                // the PopupEvent target.
                TaskRunnable task = (TaskRunnable) ((PopupEvent) this.target).task;
                PageManageBeen pageManageBeen = (PageManageBeen) ((PopupEvent) this.target).payload;
                // Clears the page's trajectory file list and resets its index to -1, but only when
                // both objects exist.
                if (pageManageBeen.getPageInfo().takeLocusUtil() != null && pageManageBeen.getPageInfo().takeLocusUtil().locusFiles != null) {
                    pageManageBeen.getPageInfo().takeLocusUtil().locusFiles.clear();
                    pageManageBeen.getPageInfo().takeLocusUtil().currentIndex = -1;
                }
                ((PageBitmapTask) task.first).task.activity.getProgressDialog().setCancelable(true);
                ((PageBitmapTask) task.first).task.activity.getProgressDialog().dismissProgress();
                // The progress dialog is made cancelable and closed first; then the dialog's
                // callback is handed the editor's current note before the editor is told its pages
                // changed and the manage dialog is dismissed.
                PageManageDialog2 pageManageDialog22 = ((PageBitmapTask) task.first).task;
                pageManageDialog22.callback.setNoteInfo(((NoteEditActivity2) pageManageDialog22.activity).getPresenter().noteInfo);
                ((NoteEditActivity2) ((PageBitmapTask) task.first).task.activity).notifyPageChange();
                ((PageBitmapTask) task.first).task.dismiss();
                return;
            case 17:
                // Kind 17 reads the editor and a page index from the TaskRunner2 held in the
                // TaskRunnable target.
                TaskRunner2 lowBatteryDialogHolder = (TaskRunner2) ((TaskRunnable) this.target).first;
                PageManageDialog pageManageDialog = NoteEditActivity2.getPageManageDialog((NoteEditActivity2) lowBatteryDialogHolder.target);
                int i = lowBatteryDialogHolder.argument;
                PageManageModel pageManageModel = pageManageDialog.adapter;
                // An index below 0 or at or beyond the item count ends here silently. For example,
                // index 5 with 5 items is rejected.
                if (pageManageModel.getItemCount() <= i || i < 0) {
                    return;
                }
                // The data listener is optional, and only the single changed row is refreshed
                // rather than the whole list.
                PageDataListener dataListener = pageManageModel.dataListener;
                if (dataListener != null) {
                    dataListener.onDataChanged();
                }
                if (i >= 0 && i < pageManageModel.getItemCount()) {
                    pageManageModel.notifyItemChanged(i);
                }
                // A follow-up action on the dialog is scheduled 1000 ms later on the dialog's
                // decor view.
                pageManageDialog.getDecorView2().postDelayed(new DelayedAction(pageManageDialog, 24), 1000L);
                return;
            // Kind 19 dismisses the PageSelectDialog carried as the event payload.
            case 19:
                ((PageSelectDialog) ((PopupEvent) this.target).payload).dismiss();
                return;
            // Other kinds expect an OcrActivity. A non-null result is shown on the UI thread, and
            // a null result posts a different action there.
            default:
                OcrActivity ocrLauncher = (OcrActivity) this.target;
                if (obj != null) {
                    ocrLauncher.runOnUiThread(new OcrTextUpdater(this, obj));
                    return;
                } else {
                    ((OcrActivity) this.target).runOnUiThread(new DelayedAction(this, 21));
                    return;
                }
        }
    }

    /**
     * Kind 16 forwards to the note editor's UI thread; every other kind forwards to the video
     * player's UI thread.
     */
    @Override
    public final void onStart() {
        switch (this.kind) {
            case 16:
                ((NoteEditCallbacks) this.target).editor.runOnUiThread(new DelayedAction(this, 10));
                return;
            default:
                ((VideoPlaybackCallback) this.target).player.runOnUiThread(new PlaybackRunnable(this, 0));
                return;
        }
    }

    @Override
    public final void onStop(String str) {
        // Kind 16 passes the stop string on to the UI-thread task, whereas the player branch does
        // not receive the string.
        switch (this.kind) {
            case 16:
                ((NoteEditCallbacks) this.target).editor.runOnUiThread(new TaskRunnable(1, this, str));
                return;
            default:
                ((VideoPlaybackCallback) this.target).player.runOnUiThread(new PlaybackRunnable(this, 1));
                return;
        }
    }

    /**
     * Progress updates are dropped for kind 16 and sent with their value to the player's UI thread
     * otherwise.
     */
    @Override
    public final void onProgress(int i) {
        switch (this.kind) {
            case 16:
                return;
            default:
                ((VideoPlaybackCallback) this.target).player.runOnUiThread(new TaskRunner2(i, 2, this));
                return;
        }
    }

    /**
     * Ignores kind, and the target must be a DefaultPageHolder whose view is an ImportNoteView.
     * Here i is the total and i2 the count done so far.
     */
    @Override
    public final void onNoteUpdated(int i, int i2, NoteInfo noteInfo) {
        BasePresenter defaultPageHolder = (DefaultPageHolder) this.target;
        // If the view is already detached, the update is ignored, including the final one, so
        // temporary files are then not deleted here.
        if (defaultPageHolder.view == null) {
            return;
        }
        // While the counts differ, the progress text is "i2/i". For example, 3 of 10 pages gives
        // the prefix text followed by "3/10".
        if (i != i2) {
            ((ImportNoteView) defaultPageHolder.view).showProgressDialog(defaultPageHolder.activity.getString(R.string.importing_progress) + i2 + "/" + i);
            return;
        }
        ((ImportNoteView) defaultPageHolder.view).dismissProgressDialog();
        ((ImportNoteView) defaultPageHolder.view).setProgressCancelable(true);
        // When the counts are equal, the temporary share directory is cleared before completion is
        // shown, which assumes all imported files have already been read.
        CacheUtil.delFiles(new File(CacheUtil.getShareTempPath(defaultPageHolder.activity)));
        ((ImportNoteView) defaultPageHolder.view).showComplete(noteInfo);
    }
}
