/*
 * Dispatches on an integer kind to one of many small jobs for the note screens: deleting notes,
 * sharing a recorded video, saving page bitmaps and strokes through a presenter's worker,
 * importing a PDF as page images, starting a Bluetooth firmware update, forwarding drive progress,
 * and passing share or list results to callbacks. Each instance holds two untyped values, first
 * and second, whose types depend on kind, and run casts them to match, so whoever builds one must
 * pair the kind with those types. Several cases build further runnables that point back at this
 * instance, which chains work between background threads and the UI thread; kind 21, for example,
 * renders a bitmap and posts kind 5 to the UI thread, and kind 5 reads the kind 21 instance's
 * fields.
 */
package app.ui;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.BlueDeviceBeen;
import com.lordalix.hinotes.been.DriveProgress;
import com.lordalix.hinotes.been.MainNoteBeen;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.been.PageManageBeen;
import com.lordalix.hinotes.util.GeneralHandwritingOCR;
import com.lordalix.hinotes.util.ShareUtil;
import com.lordalix.hinotes.util.bluetooth.HiBluetoothManager;
import com.lordalix.hinotes.util.bluetooth.OTAUtils;
import com.lordalix.hinotes.util.cache.CacheUtil;
import com.lordalix.hinotes.util.cache.ZipUtil;
import com.lordalix.hinotes.widget.NoteEditLayout;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the case in run; kinds 7 to 11, 20 and any value not handled there do nothing.
     */
    public final int kind;
    /**
     * Meaning and type are set per kind; run casts without checking, so a mismatched value throws
     * ClassCastException.
     */
    public final Object first;
    public final Object second;

    /**
     * Stores the values in the order given, first then second.
     */
    public TaskRunnable(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * The dialog argument is not used; the layout goes in first and the text view in second, which
     * is the pairing that case 12 casts.
     */
    public TaskRunnable(DeviceConnectDialog connectDialog, TextView textView, LinearLayout linearLayout) {
        this.kind = 12;
        second = textView;
        first = linearLayout;
    }

    // Takes the two values in the opposite order; the flag only selects this overload
    public TaskRunnable(int i, Object obj, Object obj2, boolean z) {
        this.kind = i;
        this.second = obj;
        this.first = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Every case returns on its own, so no case falls through into the next.
        switch (this.kind) {
            case 0:
                // Kind 0: first is a KeyboardAwareView and second a list of MainNoteBeen, and each
                // note's info is deleted from the database. With an empty list nothing runs, not
                // even the presenter check below.
                for (MainNoteBeen mainNoteBeen : (List<MainNoteBeen>) this.second) {
                    DefaultPageHolder mainPresenter = ((KeyboardAwareView) this.first).presenter;
                    NoteInfo ndInfo = (NoteInfo) mainNoteBeen.getNdInfo();
                    // getClass on a null presenter throws NullPointerException, so a missing
                    // presenter stops the loop before the first delete.
                    mainPresenter.getClass();
                    MyApplication.getInstance().getDatabaseUtil().delNote(ndInfo);
                }
                return;
            case 1:
                // Kind 1 finishes a video export: first is a DragCallback whose target holds the
                // editor, and second is the result as a content URI or a file path, or null on
                // failure.
                NoteEditCallbacks noteEditCallbacks = (NoteEditCallbacks) ((DragCallback) this.first).target;
                noteEditCallbacks.editor.getProgressDialog().setCancelable(true);
                noteEditCallbacks.editor.dismissProgressDialog();
                NoteEditActivity2.getPageAdapter(noteEditCallbacks.editor).pageLayout.getNotePageLayout().getGraffitiView().clearReplay();
                // Every exit below, including the early return for a missing file, clears
                // mVideoThread so that another export can start.
                String str = (String) this.second;
                if (str != null) {
                    NoteEditPresenter noteEditPresenter = noteEditCallbacks.editor.presenter;
                    noteEditPresenter.getClass();
                    Uri uri = null;
                    File file;
                    if (str.startsWith("content://")) {
                        file = null;
                        try {
                            uri = Uri.parse(str);
                        } catch (Exception unused) {
                        }
                    } else {
                        // A plain path must exist on disk before it is wrapped in a FileProvider
                        // URI under the app's authority, since other apps can't read the raw path.
                        file = new File(str);
                        if (file.exists()) {
                            try {
                                uri = FileProvider.getUriForFile(noteEditPresenter.activity, "com.lordalix.hinotes.fileprovider", file);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ((NotePageView) noteEditPresenter.view).showToast(noteEditPresenter.activity.getString(R.string.data_error));
                            noteEditCallbacks.editor.mVideoThread = null;
                            return;
                        }
                    }
                    if (uri == null) {
                        ((NotePageView) noteEditPresenter.view).showToast(noteEditPresenter.activity.getString(R.string.data_error));
                    } else {
                        // Starts LayoutRunnable2 kind 13 on a new thread with the file, which is
                        // null when the result was a content URI, then opens a chooser for
                        // ACTION_SEND with read permission granted on the URI.
                        new Thread(new LayoutRunnable2(file, 13)).start();
                        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                        intent.setType("video/*");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        noteEditPresenter.activity.startActivity(Intent.createChooser(intent, ""));
                    }
                } else {
                    NoteEditActivity2 noteEditActivity = noteEditCallbacks.editor;
                    noteEditActivity.showToast(noteEditActivity.getResources().getString(R.string.data_error));
                }
                noteEditCallbacks.editor.mVideoThread = null;
                return;
            case 2:
                // Kind 2: first is a TaskRunner2 targeting the editor and second the page bitmap.
                // Each link down to the graffiti view is checked for null, and if any is missing
                // nothing is saved.
                NoteEditActivity2 noteEditActivity2 = (NoteEditActivity2) ((TaskRunner2) this.first).target;
                PageHolder pageAdapter2 = NoteEditActivity2.getPageAdapter(noteEditActivity2);
                // Once the checks pass, the current page's elements, page info and note info are
                // saved by a PageSaveTask on the presenter's worker, which reports back through
                // DragCallback kind 17.
                if (pageAdapter2 != null) {
                    NoteEditLayout pageLayout = pageAdapter2.pageLayout;
                    if (pageLayout != null && pageLayout.getNotePageLayout() != null) {
                        if (pageAdapter2.pageLayout.getNotePageLayout().getGraffitiView() != null) {
                            NoteEditPresenter presenter2 = noteEditActivity2.presenter;
                            List<Object> elements2 = NoteEditActivity2.getPageAdapter(noteEditActivity2).pageLayout.getNotePageLayout().getGraffitiView().getElements();
                            PageInfo pageInfo2 = NoteEditActivity2.getPageAdapter(noteEditActivity2).pageLayout.getPageInfo();
                            NoteInfo noteInfo2 = noteEditActivity2.presenter.noteInfo;
                            presenter2.worker.execute(new PageSaveTask(presenter2, pageInfo2, noteInfo2, (Bitmap) this.second, elements2, new DragCallback(this, 17)));
                            return;
                        }
                    }
                }
                return;
            case 3:
                // Kind 3 does the same save as kind 2 for a NoteEditCallbacks target but skips the
                // null checks, so a missing adapter or layout throws, and it reports through
                // MultiRoleDispatcher kind 5.
                NoteEditCallbacks noteEditCallbacks2 = (NoteEditCallbacks) ((TaskRunner2) this.first).target;
                NoteEditActivity2 editor3 = noteEditCallbacks2.editor;
                NoteEditPresenter presenter3 = editor3.presenter;
                List<Object> elements3 = NoteEditActivity2.getPageAdapter(editor3).pageLayout.getNotePageLayout().getGraffitiView().getElements();
                PageInfo pageInfo3 = NoteEditActivity2.getPageAdapter(noteEditCallbacks2.editor).pageLayout.getPageInfo();
                NoteInfo noteInfo3 = noteEditCallbacks2.editor.presenter.noteInfo;
                presenter3.worker.execute(new PageSaveTask(presenter3, pageInfo3, noteInfo3, (Bitmap) this.second, elements3, new MultiRoleDispatcher(this, 5)));
                return;
            case 4:
                // Kind 4: first is the editor and second the path of an image to add as a page.
                NoteEditActivity2 noteEditActivity3 = (NoteEditActivity2) this.first;
                String str2 = (String) this.second;
                // The larger screen side is the size limit; a 1080 by 2340 screen gives 2340.
                int max = (int) Math.max(Checks.screenWidth, Checks.screenHeight);

                // A loaded bitmap is saved as a PNG in the note's preview cache, named by the
                // current time in milliseconds, before the source file is deleted and
                // NoteAddPageTask runs on the UI thread. If loading fails, LayoutRunnable2 kind 11
                // runs instead and the source file is kept.
                Bitmap adapterBitmap = CacheUtil.adapterBitmap(str2, max);
                if (adapterBitmap != null) {
                    String saveImgByBitmap = CacheUtil.saveImgByBitmap(noteEditActivity3.context, CacheUtil.getCachePreview(noteEditActivity3.context, noteEditActivity3.getNoteInfo().getId()) + System.currentTimeMillis() + ".png", adapterBitmap);
                    new File(str2).delete();
                    noteEditActivity3.runOnUiThread(new NoteAddPageTask(this, adapterBitmap, saveImgByBitmap));
                } else {
                    noteEditActivity3.runOnUiThread(new LayoutRunnable2(this, 11));
                }
                return;
            // Kind 5 is posted by kind 21: first is that kind 21 instance, whose second is the
            // page layout and whose first is the editor, and this.second is the bitmap it
            // rendered.
            case 5:
                TaskRunnable taskRunnable = (TaskRunnable) this.first;
                NoteEditLayout noteEditLayout = (NoteEditLayout) taskRunnable.second;
                NoteEditActivity2 noteEditActivity4 = (NoteEditActivity2) taskRunnable.first;
                if (NoteEditActivity2.getPageAdapter(noteEditActivity4) != null) {
                    NoteEditPresenter presenter5 = noteEditActivity4.presenter;
                    // Saves the layout passed along by kind 21 rather than the current page
                    // adapter's layout; the adapter is only checked for null.
                    List<Object> elements5 = noteEditLayout.getNotePageLayout().getGraffitiView().getElements();
                    PageInfo pageInfo5 = noteEditLayout.getPageInfo();
                    NoteInfo noteInfo5 = noteEditActivity4.presenter.noteInfo;
                    presenter5.worker.execute(new PageSaveTask(presenter5, pageInfo5, noteInfo5, (Bitmap) this.second, elements5, new MultiRoleDispatcher(this, 6)));
                    return;
                }
                return;
            // Kind 6 ends a video save on the playback screen: the progress dialog closes and the
            // share button background is reset, whatever the result.
            case 6:
                VideoPlaybackCallback videoPlaybackCallback = (VideoPlaybackCallback) this.first;
                videoPlaybackCallback.player.getProgressDialog().setCancelable(true);
                videoPlaybackCallback.player.getProgressDialog().dismissProgress();
                videoPlaybackCallback.player.mSapBtn.setBackgroundResource(R.drawable.bg_note_video_share);
                // A null path means the save failed; otherwise the cache path message is shown and
                // the screen finishes. mVideoThread is cleared in both cases.
                if (((String) this.second) == null) {
                    NoteVideoActivity noteVideoActivity = videoPlaybackCallback.player;
                    noteVideoActivity.showToast(noteVideoActivity.getString(R.string.data_error));
                } else {
                    NoteVideoActivity noteVideoActivity2 = videoPlaybackCallback.player;
                    noteVideoActivity2.showToast(noteVideoActivity2.getString(R.string.video_cache_path));
                    videoPlaybackCallback.player.finish();
                }
                videoPlaybackCallback.player.mVideoThread = null;
                return;
            // Kind 12 caps the text width at the layout width minus 25 dp; a 600 px layout at a
            // density where 25 dp is 75 px gives 525 px. Before layout the width is 0, so this has
            // to run after the layout pass.
            case 12:
                ((TextView) this.second).setMaxWidth(((LinearLayout) this.first).getWidth() - DensityUtil.dpToPx(25));
                return;
            // Kind 13 imports a PDF: first is the home presenter and second the document URI. The
            // share temp folder is emptied, the document is copied there as temp.pdf, and each
            // page is rendered to a PNG named by its index.
            case 13:
                try {
                    BaseActivity baseActivity = ((NoteHomePresenter) this.first).activity;
                    if (baseActivity != null) {
                        if (!baseActivity.isFinishing()) {
                            CacheUtil.delFiles(new File(CacheUtil.getShareTempPath(baseActivity)));
                            String shareTempPath = CacheUtil.getShareTempPath(baseActivity);
                            DisplayMetrics displayMetrics = baseActivity.getResources().getDisplayMetrics();
                            String str3 = shareTempPath + "temp.pdf";
                            CacheUtil.copyFile(baseActivity.getContentResolver().openInputStream((Uri) this.second), str3);
                            // PdfRenderer needs a seekable file descriptor, which is why the
                            // stream from the content resolver is copied to a local file first.
                            PdfRenderer pdfRenderer = new PdfRenderer(ParcelFileDescriptor.open(new File(str3), ParcelFileDescriptor.MODE_READ_ONLY));
                            int pageCount = pdfRenderer.getPageCount();
                            for (int i2 = 0; i2 < pageCount; i2++) {
                                PdfRenderer.Page openPage = pdfRenderer.openPage(i2);
                                // Page sizes are in points; multiplying by densityDpi and dividing
                                // by 108 with integer division sets the pixel size. At 480 dpi a
                                // 612 by 792 point page gives 2720 by 3520.
                                float width = (displayMetrics.densityDpi * openPage.getWidth()) / 108;
                                float height = (displayMetrics.densityDpi * openPage.getHeight()) / 108;
                                // When either side passes 2000, both are scaled by the smaller of
                                // the two ratios, which keeps the aspect ratio. In the example,
                                // 2000/3520 is about 0.568, so the bitmap is about 1545 by 2000.
                                if (width > 2000.0f || height > 2000.0f) {
                                    float f = 2000.0f / width;
                                    float f2 = 2000.0f / height;
                                    if (f > f2) {
                                        f = f2;
                                    }
                                    width *= f;
                                    height *= f;
                                }
                                Bitmap createBitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
                                // Fills with opaque white so that transparent
                                // PDF areas come out white in the PNG.
                                new Canvas(createBitmap).drawColor(Color.WHITE);
                                openPage.render(createBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                                LogUtil.d("impPdf", createBitmap.getWidth() + "     " + createBitmap.getHeight());
                                CacheUtil.saveImgByBitmap(baseActivity, CacheUtil.getShareTempPath(baseActivity) + i2 + ".png", createBitmap);
                                openPage.close();
                                // If the activity is finishing, the loop stops after the current
                                // page and no more progress updates are posted; the renderer is
                                // still closed after the loop. Otherwise ProgressRunnable2 reports
                                // page i of pageCount on the UI thread.
                                if (baseActivity.isFinishing()) {
                                    break;
                                } else {
                                    baseActivity.runOnUiThread(new ProgressRunnable2(i2, pageCount, 1, this));
                                }
                            }
                            pdfRenderer.close();
                        }
                    }
                    return;
                } catch (IOException e3) {
                    e3.printStackTrace();
                    return;
                } catch (SecurityException e4) {
                    e4.printStackTrace();
                    return;
                }
            // Kind 14 sleeps 400 ms on the calling thread and then posts LayoutRunnable2 kind 0 to
            // the activity in second, so it must not run on the UI thread. An interrupt skips the
            // post.
            case 14:
                try {
                    Thread.currentThread();
                    Thread.sleep(400L);
                    ((android.app.Activity) this.second).runOnUiThread(new LayoutRunnable2(this, 0));
                    return;
                } catch (InterruptedException e5) {
                    e5.printStackTrace();
                    return;
                }
            // Kind 15 starts a firmware update: first holds the presenter and second the firmware
            // file. The progress dialog always closes, but the update goes ahead only when a
            // device is connected and the binder and its adapter exist.
            case 15:
                GlideImageListener glideImageListener = (GlideImageListener) this.first;
                BasePresenter2 mainPresenter2 = glideImageListener.host;
                ((MainView) mainPresenter2.view).dismissProgressDialog();
                // The connected device's address is looked up on the adapter as a remote device
                // and passed to OTAUtils together with the file path.
                BlueDeviceBeen connectedDevice = ((MainView) mainPresenter2.view).getBinder() != null ? ((MainView) mainPresenter2.view).getBinder().getConnectedDevice() : null;
                if (connectedDevice != null && ((MainView) mainPresenter2.view).getBinder() != null && ((MainView) mainPresenter2.view).getBinder().getAdapter() != null) {
                    OTAUtils oTAUtils = new OTAUtils(mainPresenter2.activity, ((MainView) mainPresenter2.view).getBinder().getAdapter().getRemoteDevice(connectedDevice.getAddress()), ((File) this.second).getAbsolutePath());
                    ((MainView) mainPresenter2.view).getBinder().release();
                    HiBluetoothManager.IS_AUTO_CONNECT = false;
                    // The binder is released and auto-connect is turned off before
                    // OtaStartRunnable is posted on the decor view to run one second later.
                    mainPresenter2.activity.getWindow().getDecorView().postDelayed(new OtaStartRunnable(this, oTAUtils), 1000L);
                }
                return;
            // Kinds 16 and 17 behave the same: if the view is present and second is a
            // DriveProgress, it goes to onDriveProgress. The instanceof test already rules out
            // null.
            case 16:
                DialogHost mainHost = ((DriveTransferCallback) this.first).host.view;
                if (mainHost != null) {
                    Object obj = this.second;
                    if (obj != null && (obj instanceof DriveProgress)) {
                        ((MainView) mainHost).onDriveProgress((DriveProgress) obj);
                    }
                }
                return;
            case 17:
                DialogHost mainHost2 = ((DriveTransferCallback) this.first).host.view;
                if (mainHost2 != null) {
                    Object obj2 = this.second;
                    if (obj2 != null && (obj2 instanceof DriveProgress)) {
                        ((MainView) mainHost2).onDriveProgress((DriveProgress) obj2);
                    }
                }
                return;
            // Kind 18 runs the Bluetooth import at the task's position through the binder, with
            // BluetoothActionCallback kind 10 pointing back at this instance.
            case 18:
                BluetoothImportTask bluetoothImportTask = (BluetoothImportTask) this.first;
                ((MainView) bluetoothImportTask.presenter.view).getBinder().execute(bluetoothImportTask.position, new BluetoothActionCallback(false, 10, this));
                return;
            // Kind 19 finishes merging pages: first holds the page manager dialog and second the
            // merged bitmap.
            case 19:
                PageManageDialog2 pageManageDialog2 = ((PageBitmapTask) this.first).task;
                // The first selected page is the one kept and is taken out of the list, so the
                // list that is left holds only the pages to delete. An empty selection makes
                // get(0) throw IndexOutOfBoundsException.
                PageManageBeen pageManageBeen = (PageManageBeen) pageManageDialog2.selectedPages.get(0);
                pageManageDialog2.selectedPages.remove(0);
                NoteEditPresenter presenter = ((NoteEditActivity2) pageManageDialog2.activity).getPresenter();
                ArrayList list2 = pageManageDialog2.selectedPages;
                NoteInfo noteInfo = pageManageDialog2.noteInfo;
                // The kept page takes the merged strokes and image before the other pages go.
                presenter.worker.execute(new PageSaveTask(presenter, pageManageBeen.getPageInfo(), noteInfo, (Bitmap) this.second, pageManageDialog2.notePageLayout.getNotePageLayout().getGraffitiView().getElements(), null));
                // Once the other pages are deleted, DragCallback kind 14 finishes with the kept page.
                PopupEvent keptPage = new PopupEvent(20, this, pageManageBeen);
                keptPage.task = this;
                presenter.worker.execute(new BackgroundTask(4, presenter, list2, noteInfo, new DragCallback(keptPage, 14)));
                return;
            // Kind 20 (the androidx.loader ModernAsyncTask finish dispatch, reached only from the
            // library fragment AsyncTaskRunner) was removed: it uses package-private library API.
            case 21:
                // Kind 21 renders the layout in second to a bitmap on the current thread, then
                // posts kind 5 to the UI thread with this instance as its first value, which
                // passes the layout and editor along.
                NoteEditActivity2 noteEditActivity5 = (NoteEditActivity2) this.first;
                Bitmap outputBitmap = ((NoteEditLayout) this.second).outputBitmap();
                noteEditActivity5.runOnUiThread(new TaskRunnable(5, (Object) this, (Object) outputBitmap));
                return;
            // Kinds 22 and 27 both pass the list in second to the ResultCallback4 stored in the
            // BackgroundTask's extra.
            case 22:
                BackgroundTask backgroundTask = (BackgroundTask) this.first;
                ((ResultCallback4) backgroundTask.extra).onCallBack((List) this.second);
                return;
            // Kind 23 sets the copied note info on the presenter before it calls the two view
            // refreshes.
            case 23:
                PageCopyTask pageCopyTask = (PageCopyTask) this.first;
                pageCopyTask.presenter.noteInfo = (NoteInfo) this.second;
                NotePageView notePageView = (NotePageView) pageCopyTask.presenter.view;
                notePageView.notifyPageChange();
                ((NotePageView) pageCopyTask.presenter.view).refreshNotePageManage();
                return;
            // Kind 24 closes the dialog and shares the single path in second. If the note has a
            // nonzero target id, that note is then deleted from the database.
            case 24:
                ShareTask shareTask = (ShareTask) this.first;
                ((NotePageView) shareTask.presenter.view).dismissProgressDialog();
                ShareUtil.share(shareTask.presenter.activity, (String) this.second);
                if (((NoteInfo) shareTask.payload).getNoteData().getTargetId() != 0) {
                    MyApplication.getInstance().getDatabaseUtil().delNote((NoteInfo) shareTask.payload);
                }
                return;
            // Kind 25: first is the share task and second the array of exported paths.
            case 25:
                ShareTask shareTask2 = (ShareTask) this.first;
                String[] strArr = (String[]) this.second;
                // A null or empty result closes the dialog and shows path_error. Exactly one path is
                // shared directly, and several are zipped from the share temp folder first.
                if (strArr != null && strArr.length >= 1) {
                    ((NotePageView) shareTask2.presenter.view).dismissProgressDialog();
                    ((NotePageView) shareTask2.presenter.view).setProgressCancelable(true);
                    if (strArr.length == 1) {
                        ShareUtil.share(shareTask2.presenter.activity, strArr[0]);
                    } else {
                        // Compresses the share temp folder with the folder path plus "pdf" and
                        // ".zip" as the other arguments, then shares whatever path compress
                        // returns.
                        String compress = ZipUtil.compress(new File(CacheUtil.getShareTempPath(shareTask2.presenter.activity)).getAbsolutePath(), new File(CacheUtil.getShareTempPath(shareTask2.presenter.activity) + "pdf").getAbsolutePath(), ".zip");
                        ShareUtil.share(shareTask2.presenter.activity, compress);
                    }
                    if (shareTask2.presenter.activity.getWindow() != null) {
                        // Keep-screen-on is cleared once sharing starts.
                        shareTask2.presenter.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                } else {
                    BasePresenter2 basePresenter2 = shareTask2.presenter;
                    ((NotePageView) basePresenter2.view).dismissProgressDialog();
                    ((NotePageView) basePresenter2.view).setProgressCancelable(true);
                    if (basePresenter2.activity.getWindow() != null) {
                        basePresenter2.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                    ((NotePageView) basePresenter2.view).showToast(basePresenter2.activity.getResources().getString(R.string.path_error));
                }
                return;
            // Kind 26 passes the list in second to the DirListCallback held as the
            // NoteAddPageTask's payload.
            case 26:
                ((DirListCallback) ((NoteAddPageTask) this.first).payload).onCallBack((List) this.second);
                return;
            case 27:
                ((ResultCallback4) ((BackgroundTask) this.first).extra).onCallBack((List) this.second);
                return;
            // Kind 28 runs handwriting OCR on the string in second and reports to the DragCallback
            // in first.
            case 28:
                GeneralHandwritingOCR.ocr((String) this.second, (DragCallback) this.first);
                return;
        }
    }
}
