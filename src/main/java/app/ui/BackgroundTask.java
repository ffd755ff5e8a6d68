/*
 * Runs one background job, chosen by an integer kind, off the UI thread. Each job reads its inputs
 * from the generic host, data and payload fields and does file, cache or database work. It then
 * posts a follow-up runnable to the host activity's UI thread, passing this task and sometimes a
 * loaded page list, so the result can be applied there. Kind 0 scales an image and saves a preview
 * copy, kinds 2, 5 and 6 load the data of one page of a note, and kinds 3 and 4 delete pages and
 * resave the note. The fields must hold the types each kind casts them to.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.view.View;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.been.PageManageBeen;
import com.lordalix.hinotes.util.cache.CacheUtil;
import com.lordalix.hinotes.util.cache.DeletePageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BackgroundTask implements Runnable {
   /**
    * Selects the branch in run. Any value other than 0, 2, 3, 4, 5 or 6 makes run return without
    * doing anything.
    */
   public final int taskKind;
   public final Object host;
   /**
    * This field is an input for kinds 2 through 6 (a page or a page list). For kind 0 it receives
    * the saved image result and stays "" when no bitmap is produced or saving throws.
    */
   public Object payload;
   public final Object data;
   /**
    * For kind 0 this holds the scaled bitmap after run, which may be null, so the UI-thread
    * follow-up can tell whether scaling worked.
    */
   public Object extra;

   public BackgroundTask(int taskKind, Object host, Object payload, Object data, Object extra) {
      this.taskKind = taskKind;
      this.host = host;
      this.payload = payload;
      this.data = data;
      this.extra = extra;
   }

   // Scales the image at the given path and saves a copy into the note's preview cache.
   public BackgroundTask(NoteEditActivity2 activity, String filePath) {
      // The kind is always 0 here, and payload starts as the empty string that the follow-up sees
      // when no preview gets saved.
      this.taskKind = 0;
      this.host = activity;
      this.data = filePath;
      this.payload = "";
      this.extra = null;
   }

   @Override
   public final void run() {
      switch (taskKind) {
         case 0: {
            NoteEditActivity2 activity = (NoteEditActivity2) host;
            try {
               String filePath = (String) data;
               // The larger screen dimension is used as the bound, so a 1080x2340 screen passes
               // 2340 in either orientation.
               Bitmap smallBitmap = CacheUtil.adapterBitmap(filePath, (int) Math.max(Checks.screenWidth, Checks.screenHeight));
               extra = smallBitmap;
               if (smallBitmap != null) {
                  // The name is the note's preview cache path, then the current milliseconds, then
                  // ".png", so two saves for the same note differ unless they fall in the same
                  // millisecond.
                  String fileName = CacheUtil.getCachePreview(activity.context, activity.getNoteInfo().getId()) + System.currentTimeMillis() + ".png";
                  payload = CacheUtil.saveImgByBitmap(activity.context, fileName, smallBitmap);
               }
            } finally {
               // Because this sits in finally, the UI callback is posted even when scaling or
               // saving throws, and the exception still leaves run afterwards.
               activity.runOnUiThread(new DelayedAction2(this, 3));
            }
            return;
         }
         case 2: {
            NoteEditPresenter presenter = (NoteEditPresenter) host;
            NoteInfo currentNoteInfo = (NoteInfo) data;
            PageInfo pageInfo = (PageInfo) payload;
            
            // The database read happens here on the worker thread. Only the resulting list is
            // handed to the UI thread under code 22.
            List<Object> pageDataList = MyApplication.getInstance().getDatabaseUtil().getPageData(pageInfo, currentNoteInfo);
            presenter.activity.runOnUiThread(new TaskRunnable(22, this, pageDataList));
            return;
         }
         case 3: {
            NoteInfo noteInfo = (NoteInfo) data;
            NoteEditPresenter presenter = (NoteEditPresenter) host;
            try {
               ArrayList<PageManageBeen> pagesToDelete = (ArrayList<PageManageBeen>) payload;
               // For each page, the page is deleted through DeletePageUtil and its preview file
               // page_<noteId>_<pageId>.png is removed. The page is then dropped from the note's
               // in-memory list and its stored data is deleted. The note is posted only once,
               // after the loop.
               for (PageManageBeen pageBeen : pagesToDelete) {
                  DeletePageUtil.deletePage(presenter.activity, noteInfo.getDesc(), presenter.noteInfo, pageBeen.getPageInfo());
                  new File(CacheUtil.getCachePreview(presenter.activity, noteInfo.getId()) + "/page_" + noteInfo.getId() + "_" + pageBeen.getPageInfo().getId() + ".png").delete();
                  noteInfo.getNoteData().getPageInfos().remove(pageBeen.getPageInfo());
                  MyApplication.getInstance().getDatabaseUtil().deleteNotePageData(noteInfo, pageBeen.getPageInfo());
               }
               presenter.postNoteTask(noteInfo, true);
            } finally {
               // UI callback 16 is posted even if a deletion throws, but in that case postNoteTask
               // has not run.
               presenter.activity.runOnUiThread(new LayoutRunnable2(this, 16));
            }
            return;
         }
         case 4: {
            NoteEditPresenter presenter = (NoteEditPresenter) host;
            NoteInfo noteInfo = (NoteInfo) data;
            Iterator pageIterator = ((List) payload).iterator();
            while (pageIterator.hasNext()) {
               PageManageBeen pageBeen = (PageManageBeen) pageIterator.next();
               PageInfo pageInfo = pageBeen.getPageInfo();
               String filePath;
               // Only pages with a non-empty file path have a file deleted. In-memory and database
               // removal happen for every page.
               if (pageInfo.getFilePath() != null && !pageInfo.getFilePath().equals("")) {
                  filePath = pageBeen.getPageInfo().getFilePath();
                  new File(filePath).delete();
               }
               noteInfo.getNoteData().getPageInfos().remove(pageBeen.getPageInfo());
               MyApplication.getInstance().getDatabaseUtil().deleteNotePageData(noteInfo, pageBeen.getPageInfo());
            }
            presenter.postNoteTask(noteInfo, true);
            // Unlike kind 3, this post is not in a finally block, so it runs only when every
            // deletion and postNoteTask completes.
            presenter.activity.runOnUiThread(new LayoutRunnable2(this, 17));
            return;
         }
         case 5: {
            // This is the same page-data load as kind 2, but the host is an ActionHelper and the
            // follow-up code is 27.
            List<Object> pageDataList = MyApplication.getInstance().getDatabaseUtil().getPageData((PageInfo) payload, (NoteInfo) data);
            ((ActionHelper) host).activity.runOnUiThread(new TaskRunnable(27, this, pageDataList));
            return;
         }
         case 6: {
            // The same load again, this time delivered through DispatchTask3 with code 0 on a
            // PageDataHost's activity.
            List<Object> pageDataList = MyApplication.getInstance().getDatabaseUtil().getPageData((PageInfo) payload, (NoteInfo) data);
            ((PageDataHost) host).activity.runOnUiThread(new DispatchTask3(0, this, pageDataList));
            return;
         }
      }
   }
}
