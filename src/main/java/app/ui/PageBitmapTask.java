/*
 * Runs one page job for a PageManageDialog2, chosen by mode. A nonzero mode sends the layout's
 * output bitmap to the UI thread through a TaskRunnable. Mode zero renders, copies and submits
 * pages directly on whatever thread runs this task.
 */
package app.ui;

import android.graphics.Bitmap;

import com.lordalix.hinotes.been.PageManageBeen;

public final class PageBitmapTask implements Runnable {
   public final int mode;
   public final PageManageDialog2 task;

   public PageBitmapTask(PageManageDialog2 task, int mode) {
      this.mode = mode;
      this.task = task;
   }

   @Override
   public final void run() {
      int mode = this.mode;
      PageManageDialog2 dialog = this.task;
      if (mode != 0) {
         Bitmap bitmap = dialog.notePageLayout.outputBitmap();
         dialog.activity.runOnUiThread(new TaskRunnable(19, this, bitmap));
      } else {
         // Only the first entry of pageManages is rendered from its page resources, and the result
         // becomes the graffiti view's page bitmap.
         Bitmap pageBitmap = PageRenderer.render(dialog.activity, ((PageManageBeen)dialog.pageManages.get(0)).getPageInfo().takePageResources());
         dialog.notePageLayout.getNotePageLayout().getGraffitiView().setPageBm(pageBitmap);
         dialog.copySelectedPages();
         if (dialog.selectedPages.size() > 0) {
            PageManageDialog2.submitPage(dialog);
         }
      }

   }
}
