/*
 * Turns a list of image files into note pages, splits a tutorial file into a note, and downloads a
 * tutorial zip. Note imports and tutorial splitting each run on their own new `Thread`, and the
 * download goes through Glide. Each task or listener is handed this instance along with the
 * activity and a callback. `createPage` does the per-image work: it decodes one file and fits it
 * to the note's page size with a single scale factor. It then writes the bitmap twice into the
 * note's preview cache and saves the page through the application's database utility.
 */
package com.lordalix.hinotes.util;

import app.ui.BaseActivity;
import app.ui.MainActivity;
import app.ui.NoteUpdateCallback;
import app.ui.TutorialDownloadListener;
import app.ui.PageImportTask;
import app.ui.ResultCallback4;
import app.ui.SplitPageTask2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Glide;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.been.PhotoBeen;
import com.lordalix.hinotes.util.cache.CacheUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TutorCreator {
    private final String TAG = getClass().getSimpleName();

    /**
     * Import progress as (note, total, position); position == total when done.
     */
    public abstract static class OnCreateProgressListener implements NoteUpdateCallback {
        /**
         * Receives the callback's values in a different order: note first, then the total and the
         * current position.
         */
        public abstract void onProgress(NoteInfo noteInfo, int all, int position);

        @Override
        public void onNoteUpdated(int all, int position, NoteInfo noteInfo) {
            // Forwards `onNoteUpdated(all, position, note)` as `onProgress(note, all, position)`,
            // so subclasses implement only `onProgress`.
            onProgress(noteInfo, all, position);
        }
    }

    /**
     * Appends the files to an existing note, starting from `page`. The method returns at once and
     * keeps no reference to the thread, so nothing here can cancel or join the import.
     */
    public void addBitmapNoteToANote(BaseActivity activity, NoteInfo noteInfo, int page, List<File> files, NoteUpdateCallback callback) {
        new Thread(new PageImportTask(this, page, noteInfo, files, activity, callback)).start();
    }

    /**
     * Same background import as above, but it builds a new note under the category id instead of
     * extending one.
     */
    public void createBitmapNote(BaseActivity activity, List<File> files, String cate_id, int page, NoteUpdateCallback callback) {
        new Thread(new PageImportTask(this, cate_id, page, files, activity, callback)).start();
    }

    public void createPage(Context context, NoteInfo noteInfo, PageInfo pageInfo, File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        // `decodeFile` gives null for a missing or undecodable file; the page is then silently not
        // created, and nothing is cached or saved.
        if (bitmap == null)
            return;
        PhotoBeen photoBeen = new PhotoBeen();
        int pagesize = noteInfo.getPagesizetype();

        float width, height, widthPhoto;
        // Picks the page box from the note's page-size type; types 2 and 3 have their own sizes
        // and any other value falls through to the default box.
        if (pagesize == 2) {
            width = 2100;
            height = 2970;
            widthPhoto = 1485;
        } else if (pagesize == 3) {
            width = 1050;
            height = 1480;
            widthPhoto = 745;
        } else {
            width = 1410;
            height = 1870;
            widthPhoto = 1063;
        }

        photoBeen.centerX = width / 2;
        // Horizontal scale that would make the image fill the page width; for example, a width of
        // 1410 with a 705-pixel-wide bitmap gives 2.0.
        photoBeen.scaleW = width / bitmap.getWidth();

        // A negative page number fits the image into the shorter `widthPhoto` height instead of
        // the full page height, and centres it vertically within that height.
        if (pageInfo.getPage() < 0) {
            photoBeen.centerY = widthPhoto / 2;
            photoBeen.scaleH = widthPhoto / bitmap.getHeight();
        } else {
            photoBeen.centerY = height / 2;
            photoBeen.scaleH = height / bitmap.getHeight();
        }
        // Both scales are set to the smaller one so the image fits inside the box without
        // distortion. Example on the default box with page >= 0 and a 1410x935 bitmap: scaleW =
        // 1.0 and scaleH = 1870/935 = 2.0, so both become 1.0.
        if (photoBeen.scaleW > photoBeen.scaleH) {
            photoBeen.scaleW = photoBeen.scaleH;
        } else {
            photoBeen.scaleH = photoBeen.scaleW;
        }

        photoBeen.setW(bitmap.getWidth());
        photoBeen.setH(bitmap.getHeight());
        photoBeen.setPdf(true);
        // First copy of the bitmap, named only by a millisecond timestamp, becomes the photo
        // element's file path.
        photoBeen.setFilePath(CacheUtil.saveImgByBitmap(context, CacheUtil.getCachePreview(context, noteInfo.getId()) + System.currentTimeMillis() + ".png", bitmap));

        List<Object> list = new ArrayList<>();
        list.add(photoBeen);
        // Second copy of the same bitmap, named with a "page_" prefix plus the note id and page
        // id. The prefix keeps it distinct from the photo's file even when both timestamps match.
        pageInfo.setFilePath(CacheUtil.saveImgByBitmap(context, CacheUtil.getCachePreview(context, noteInfo.getId()) + "page_" + noteInfo.getId() + "_" + pageInfo.getId() + "_" + System.currentTimeMillis() + ".png", bitmap));
        // The page content is a one-element list holding just the fitted photo.
        MyApplication.getInstance().getDatabaseUtil().savePage(list, pageInfo, noteInfo);
    }

    public void createTutorialNote(MainActivity activity, List<File> files, String filePath, ResultCallback4 callback) {
        // Unlike the imports, this passes a fixed extra argument of 2 to the split task.
        new Thread(new SplitPageTask2(this, activity, filePath, files, callback, 2)).start();
    }

    public void downLoadZipFile(MainActivity activity, String url, String filePath, ResultCallback4 resultCallback4) {
        // The start time is taken before the request and handed to the listener with the url and
        // target path; `submit()` returns without waiting for the download.
        long start = System.currentTimeMillis();
        Glide.with(activity).download(url).listener(new TutorialDownloadListener(this, filePath, url, start, activity, resultCallback4)).submit();
    }
}
