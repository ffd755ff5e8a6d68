/*
 * Runs one GraffitiView refresh step chosen by the task type fixed at construction. Type 1
 * composes the displayed bitmap from the page background picture plus the native bitmap or the
 * recorded cache picture. When no draw bitmap exists and exactly one refresh is queued, it instead
 * redraws the elements over the background. Results go to the view's NoteViewState under its lock,
 * and needsRebuild is rechecked before publishing so a pending rebuild abandons the work. The
 * other types re-run pending tasks, submit refreshes, compute the page rect or reapply the page
 * bitmap.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;

import com.lordalix.hinotes.widget.GraffitiView;
import com.lordalix.hinotes.widget.PageRect;

import java.util.ArrayList;

public final class PageRenderTask implements Runnable {
    public final int taskType;
    public final GraffitiView page;

    public PageRenderTask(GraffitiView graffiti, int i) {
        this.taskType = i;
        this.page = graffiti;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                this.page.getWidth();
                int defaultSize = PageMetrics.defaultSize;
                this.page.getHeight();
                return;
            case 1:
                GraffitiView graffiti = this.page;
                // No part of type 1 runs while a rebuild is pending.
                if (!graffiti.needsRebuild) {
                    if (graffiti.nativeBitmap == null) {
                        // Without a native bitmap, the cached picture is rebuilt and the dismissed
                        // flag is cleared under the state lock, then a throttled redraw is asked
                        // for.
                        graffiti.rebuildCachedPicture();
                        if (graffiti.vectorUtil.isDismissed()) {
                            NoteViewState state = graffiti.vectorUtil;
                            synchronized (state) {
                                state.dismissed = false;
                            }
                        }
                        graffiti.invalidateThrottled();
                    }
                    if (!graffiti.needsRebuild) {
                        Bitmap bitmap = graffiti.nativeBitmap;
                        if (bitmap != null) {
                            RecordingPicture picture = graffiti.vectorUtil.getCachePicture();
                            // With no cache picture the task ends here, skipping the buffer stage
                            // below as well.
                            if (picture == null) {
                                return;
                            }
                            PageRect pageRect = graffiti.pageRect;
                            int width = graffiti.getWidth();
                            int height = graffiti.getHeight();
                            // Composing needs a shown page, a positive view size, a page rect and
                            // page info. Otherwise this stage is skipped, and the buffer stage
                            // below may still run.
                            if (!graffiti.pageHidden && height > 0 && width > 0 && pageRect != null
                                    && graffiti.getParentLayout() != null
                                    && graffiti.getParentLayout().getPageInfo() != null) {
                                Bitmap createBitmap = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
                                Canvas newC = new Canvas(createBitmap);
                                // The native bitmap is used only when its width is within 5 pixels
                                // of the page rect width. Example: 1000 against 1003 differs by 3
                                // and is used. 1000 against 1010 falls back to the cache picture
                                // and marks history modified.
                                if (Math.abs(bitmap.getWidth() - pageRect.width()) < 5) {
                                    Paint paint = MiscUtils.createAntiAliasPaint(true);
                                    PagePicture picture2;
                                    NoteViewState viewState;
                                    viewState = graffiti.vectorUtil;
                                    synchronized (viewState) {
                                        // Rechecked under the state lock, so a rebuild requested
                                        // in the meantime discards this work before anything is
                                        // published.
                                        if (graffiti.needsRebuild) {
                                            return;
                                        }else {
                                            picture2 = graffiti.vectorUtil.getPagePicture();
                                            int color = graffiti.getParentLayout().getPageInfo().getPageBgColor();

                                            // 可以直接复用当前的picture
                                            if (picture2 == null || !picture2.recording || picture2.bitmap != graffiti.pageBitmap ||
                                                    picture2.backgroundColor != color ||
                                                    picture2.width != width || picture2.height != height) {
                                                // The background picture is rebuilt when it is
                                                // missing or not recording, or when it was made for
                                                // another page bitmap, background color or view
                                                // size. Otherwise the stored one is reused.
                                                picture2 = new PagePicture();
                                                picture2.setPageData(pageRect, width, height, color, graffiti.pageBitmap);
                                                graffiti.getContext();
                                                picture2.drawPage();

                                                graffiti.vectorUtil.setPagePicture(picture2);
                                                LogUtil.d("aaa", "刷新纸张背景");
                                            }
                                            newC.drawPicture(picture2);
                                        }
                                    }
                                    LogUtil.d("aaa", "原始位图");
                                    // Drawn at the page rect's top-left over the background. The
                                    // native bitmap is then cleared, so a later run takes the
                                    // rebuild branch again.
                                    newC.drawBitmap(bitmap, pageRect.left, pageRect.top, paint);
                                    graffiti.nativeBitmap = null;
                                } else {
                                    LocusHistory locusHistory = graffiti.getParentLayout().getLocusUtil();
                                    locusHistory.modified = true;
                                    graffiti.nativeBitmap = null;
                                    new Picture(picture).draw(newC);
                                }
                                // The composed canvas and bitmap become the state's current draw
                                // target.
                                graffiti.vectorUtil.setDrawCanvas(newC);
                                graffiti.vectorUtil.setDrawBitmap(createBitmap);
                                graffiti.invalidateThrottled();
                            }
                        }
                        // Buffer stage: runs only if no draw bitmap was installed and the refresh
                        // queue holds exactly one entry.
                        if (!graffiti.needsRebuild && graffiti.vectorUtil.getDrawBitmap() == null
                                && graffiti.refreshQueue.count() == 1) {
                            LogUtil.d("aaa", "刷新缓冲图片");
                            PageRect pageRect2 = graffiti.pageRect;
                            int width2 = graffiti.getWidth();
                            int height2 = graffiti.getHeight();
                            RecordingPicture picture3;
                            PagePicture pagePicture;
                            // Both pictures are read together under the state lock and checked
                            // outside it.
                            synchronized (graffiti.vectorUtil) {
                                NoteViewState viewState4 = graffiti.vectorUtil;
                                picture3 = viewState4.getCachePicture();
                                pagePicture = viewState4.getPagePicture();
                            }
                            if (picture3 == null || width2 <= 0 || height2 <= 0 ||
                                    pageRect2 == null || graffiti.getParentLayout() == null ||
                                    graffiti.getParentLayout().getPageInfo() == null ||
                                    graffiti.needsRebuild) {
                                return;
                            } else {
                                Bitmap bitmap2 = Bitmap.createBitmap(width2, height2, Bitmap.Config.ARGB_8888);
                                Canvas newC2 = new Canvas(bitmap2);
                                int color2 = graffiti.getParentLayout().getPageInfo().getPageBgColor();

                                // Same reuse test as above, and the page rect must also be the
                                // same object.
                                if (pagePicture == null || pagePicture.bitmap != graffiti.pageBitmap ||
                                        pagePicture.backgroundColor != color2 || pagePicture.width != width2 ||
                                        pagePicture.height != height2 || pagePicture.pageRect != pageRect2 ||
                                        !pagePicture.recording) {
                                    PagePicture newPage = new PagePicture();
                                    newPage.setPageData(pageRect2, width2, height2, color2, graffiti.pageBitmap);
                                    graffiti.getContext();
                                    newPage.drawPage();
                                    NoteViewState viewState3 = graffiti.vectorUtil;
                                    synchronized (viewState3) {
                                        viewState3.setPagePicture(newPage);
                                    }
                                    pagePicture = newPage;
                                }
                                if (pagePicture.recording) {
                                    newC2.drawPicture(pagePicture);
                                }
                                ArrayList snapshot;
                                // Elements are copied under their own lock and drawn from the
                                // copy, so that lock is not held while drawing.
                                synchronized (graffiti.elements) {
                                    snapshot = PageRenderer.snapshotList(graffiti.elements);
                                }
                                if (!graffiti.needsRebuild) {
                                    PageRenderer.drawElements(snapshot, newC2, graffiti.showMode, graffiti.config);
                                    synchronized (graffiti.vectorUtil) {
                                        // Final recheck under the lock; if a rebuild was
                                        // requested, the new bitmap is never published.
                                        if (graffiti.needsRebuild) {
                                            return;
                                        } else {
                                            graffiti.vectorUtil.setDrawCanvas(newC2);
                                            graffiti.vectorUtil.setDrawBitmap(bitmap2);
                                        }
                                    }
                                    graffiti.invalidateThrottled();
                                }
                            }
                        }
                    }
                }
                return;
            case 2:
                GraffitiView view4 = this.page;
                view4.drawFrame();
                // Starts cache regeneration only when nothing is queued and there is neither a
                // draw canvas nor a native bitmap.
                if (view4.refreshQueue.count() == 0 &&
                        view4.vectorUtil.getDrawCanvas() == null &&
                        view4.nativeBitmap == null) {
                    LogUtil.d("aaa", "缓存图片缺失，启动生成缓存图片程序");
                    view4.refreshPendingTasks();
                    return;
                } else {
                    return;
                }
            case 3:
                // Type 3 only submits a refresh. Types 4, 5 and 8 run pending tasks and then
                // submit one, and type 7 only runs pending tasks.
                if (this.page != null) {
                    this.page.submitRefreshTask();
                    return;
                }
                return;
            case 4:
                GraffitiView view6 = this.page;
                if (view6 != null) {
                    view6.refreshPendingTasks();
                    view6.submitRefreshTask();
                    return;
                }
                return;
            case 5:
                GraffitiView view7 = this.page;
                if (view7 != null) {
                    view7.refreshPendingTasks();
                    view7.submitRefreshTask();
                    return;
                }
                return;
            case 6:
                // Computes the page rect only if none exists yet.
                if (this.page.getPageRect() == null) {
                    this.page.computePageRect();
                    return;
                }
                return;
            case 7:
                if (this.page != null) {
                    this.page.refreshPendingTasks();
                    return;
                }
                return;
            case 8:
                GraffitiView view91 = this.page;
                if (view91 != null) {
                    view91.refreshPendingTasks();
                    view91.submitRefreshTask();
                    return;
                }
                return;
            case 9:
                GraffitiView view92 = this.page;
                // Type 9 and any unlisted type reapply the current page bitmap once the view has a
                // size, a page rect and a bitmap.
                if (view92.getWidth() > 0 && view92.getHeight() > 0 &&
                        view92.getPageRect() != null && view92.pageBitmap != null) {
                        view92.setPageBm(view92.pageBitmap);
                }
                return;
            default:
                GraffitiView view93 = this.page;
                if (view93.getWidth() > 0 && view93.getHeight() > 0 &&
                        view93.getPageRect() != null && view93.pageBitmap != null) {
                        view93.setPageBm(view93.pageBitmap);
                }
        }
    }
}
