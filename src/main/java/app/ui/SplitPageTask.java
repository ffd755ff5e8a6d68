/*
 * Splits one page of a note into two. run locates the page in the note and reports FALSE through
 * the callback if it is missing. Otherwise it rewrites the page's image from bitmap, inserts a new
 * page right after it holding newBitmap, and stores firstPageList with the old page and
 * secondPageList with the new one. It then updates the note and posts a LayoutRunnable2 to the UI
 * thread. The file and database writes run on whatever thread calls run.
 */
package app.ui;

import android.graphics.Bitmap;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.util.cache.CacheUtil;

import java.util.ArrayList;
import java.util.List;

public final class SplitPageTask implements Runnable {

    public final PageDataHost host;

    public final NoteInfo note;

    public final PageInfo page;

    public final ResultCallback4 callback;

    public final Bitmap bitmap;

    public final Bitmap newBitmap;

    public final List firstPageList;

    public final ArrayList secondPageList;

    public SplitPageTask(PageDataHost pageDataHost, NoteInfo noteInfo,
                         PageInfo pageInfo, ResultCallback4 resultCallback, Bitmap bitmap,
                         Bitmap newBitmap, List firstPageList, ArrayList secondPageList) {
        this.host = pageDataHost;
        this.note = noteInfo;
        this.page = pageInfo;
        this.callback = resultCallback;
        this.bitmap = bitmap;
        this.newBitmap = newBitmap;
        this.firstPageList = firstPageList;
        this.secondPageList = secondPageList;
    }

    @Override
    public final void run() {
        // Linear search by page id: i ends as the page's index, or -1 when no page matches.
        int i = 0;
        while (true) {
            if (i >= this.note.getNoteData().getPageInfos().size()) {
                i = -1;
                break;
            } else if (EventPoster.getPageAt(this.note, i).getId() == this.page.getId()) {
                break;
            } else {
                i++;
            }
        }
        // Assigning the host to BasePresenter2 without a cast requires PageDataHost to be a
        // subtype of it; its activity supplies the cache folder and the UI thread.
        BasePresenter2 pageHost2 = this.host;
        if (i == -1) {
            // Nothing is written to disk or the database when the page is missing.
            this.callback.onCallBack(Boolean.FALSE);
            return;
        }
        // The old image is deleted before the path is replaced, since its name is lost afterwards.
        CacheUtil.delFiles(this.page.getFilePath());
        // A millisecond timestamp gives a fresh name each time; for example, note 12, page 5
        // becomes page_12_5_ plus the millis and .png in the preview cache.
        this.page.setFilePath(CacheUtil.getCachePreview(pageHost2.activity, this.note.getId()) + "page_" + this.note.getId() + "_" + this.page.getId() + "_" + System.currentTimeMillis() + ".png");
        CacheUtil.saveImgByBitmap(pageHost2.activity, this.page.getFilePath(), this.bitmap);
        // Inserting at i+1 places the new page directly after the one being split.
        PageInfo pageInfo = this.note.getNoteData().addPageInfo(i + 1);
        // The new page copies the original's page number and background color, and its file name
        // uses its own id.
        pageInfo.setPage(this.page.getPage());
        pageInfo.setPageBgColor(this.page.getPageBgColor());
        pageInfo.setFilePath(CacheUtil.getCachePreview(pageHost2.activity, this.note.getId()) + "page_" + this.note.getId() + "_" + pageInfo.getId() + "_" + System.currentTimeMillis() + ".png");
        LogUtil.log("splitPage", this.page.getFilePath() + "\n" + pageInfo.getFilePath());
        CacheUtil.saveImgByBitmap(pageHost2.activity, pageInfo.getFilePath(), this.newBitmap);
        // Each item list is saved against its own page before the note record is updated.
        MyApplication.getInstance().getDatabaseUtil().savePage(this.firstPageList, this.page, this.note);
        MyApplication.getInstance().getDatabaseUtil().savePage(this.secondPageList, pageInfo, this.note);
        MyApplication.getInstance().getDatabaseUtil().updateNote(this.note, false, true);
        pageHost2.activity.runOnUiThread(new LayoutRunnable2(this, 28));
    }
}
