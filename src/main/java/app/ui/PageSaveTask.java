/*
 * Performs one page save in a single run call, using only the objects passed to the constructor
 * and keeping no state between runs. The page object is changed in place: its file path is
 * rewritten before it is passed to savePage, so the caller's PageInfo also sees the new path
 * afterwards. Deleting the old preview has to come first, while getFilePath still returns the old
 * name.
 */
package app.ui;

import android.graphics.Bitmap;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.util.cache.CacheUtil;

import java.util.List;

/**
 * Saves one page on the presenter's worker: the new preview image replaces the old file, then the
 * elements are written to the database, and the callback hears null on the main thread.
 */
public final class PageSaveTask implements Runnable {
    public final NoteEditPresenter presenter;
    public final PageInfo pageInfo;
    public final NoteInfo noteInfo;
    public final Bitmap bitmap;
    public final List<Object> elements;
    public final ResultCallback4 callback;

    public PageSaveTask(NoteEditPresenter presenter, PageInfo pageInfo, NoteInfo noteInfo, Bitmap bitmap, List<Object> elements, ResultCallback4 callback) {
        this.presenter = presenter;
        this.pageInfo = pageInfo;
        this.noteInfo = noteInfo;
        this.bitmap = bitmap;
        this.elements = elements;
        this.callback = callback;
    }

    @Override
    public void run() {
        BaseActivity activity = this.presenter.activity;
        PageInfo pageInfo = this.pageInfo;
        NoteInfo noteInfo = this.noteInfo;
        CacheUtil.delFiles(pageInfo.getFilePath());
        // A new file name on every save (note id, page id and the current millis), so a cached
        // image of the old preview is never shown for the new one.
        String path = CacheUtil.getCachePreview(activity, noteInfo.getId()) + "page_" + noteInfo.getId() + "_"
                + pageInfo.getId() + "_" + System.currentTimeMillis() + ".png";
        // Set before the page is stored so the stored page points at the new image.
        pageInfo.setFilePath(path);
        CacheUtil.saveImgByBitmap(activity, path, this.bitmap);
        // Runs after the image is written, so the stored page never points at a file that is not
        // yet on disk.
        MyApplication.getInstance().getDatabaseUtil().savePage(this.elements, pageInfo, noteInfo);
        ResultCallback4 callback = this.callback;
        // The result is posted only when there is both a listener and an activity to run it on.
        // Without an activity the save still finishes, but nothing is reported.
        if (callback != null && activity != null) {
            activity.runOnUiThread(() -> callback.onCallBack(null));
        }
    }
}
