/*
 * Turns stored page data into drawable elements and appends them to the graffiti view of a
 * NoteEditLayout2, all while holding a lock on that view's element list. Path data becomes
 * NotePath objects, photos are added as they are, and text becomes TextPictureRenderer objects,
 * each using the view's config. After loading, it sets the bitmap if one was given, refreshes
 * pending tasks, and posts a GraffitiTask to the view's message queue. It then hands the element
 * list to the callback if one was given.
 */
package com.lordalix.hinotes.widget;

import app.ui.NotePath;
import app.ui.ResultCallback4;
import app.ui.TextPictureRenderer;

import android.graphics.Bitmap;

import com.lordalix.hinotes.been.PageData;
import com.lordalix.hinotes.been.PathData;
import com.lordalix.hinotes.been.PhotoBeen;
import com.lordalix.hinotes.been.TextBeen;

import java.util.List;

/**
 * 将页面数据转换为画布元素并加入graffitiView
 */
public final class PageLoadTask implements Runnable {

    public final Bitmap bitmap;
    public final ResultCallback4 callback;
    /**
     * This field holds the NoteEditLayout2; the canvas that receives the elements is its
     * mGraffitiView.
     */
    public final NoteEditLayout2 graffitiView;
    public final PageData pageData;

    public PageLoadTask(NoteEditLayout2 layout, PageData data, Bitmap bitmap, ResultCallback4 callback) {
        this.graffitiView = layout;
        this.pageData = data;
        this.bitmap = bitmap;
        this.callback = callback;
    }

    @Override
    public final void run() {
        List elements = this.graffitiView.mGraffitiView.getElements();
        // Loaded elements are appended to whatever the list already holds; nothing is cleared
        // here.
        synchronized (elements) {

            // Each element's index is its position in the page data, with skipped entries of other
            // types still counted. For [path, unknown, photo] the photo gets index 2.
            for (int i = 0; i < this.pageData.getElements().size(); ++i) {
                Object element = this.pageData.getElements().get(i);
                if (element instanceof PathData) {
                    ((PathData) element).setIndex(i);
                    NotePath notePath = new NotePath((PathData) element, this.graffitiView.mGraffitiView.getConfig());
                    notePath.setLasso(false);
                    this.graffitiView.mGraffitiView.elements.add(notePath);
                } else if (element instanceof PhotoBeen) {
                    ((PhotoBeen) element).setIndex(i);
                    ((PhotoBeen) element).setLasso(false);
                    this.graffitiView.mGraffitiView.elements.add(element);
                } else if (element instanceof TextBeen) {
                    ((TextBeen) element).setIndex(i);
                    TextPictureRenderer textBoxEditor = new TextPictureRenderer((TextBeen) element);
                    textBoxEditor.config = graffitiView.mGraffitiView.getConfig();
                    this.graffitiView.mGraffitiView.elements.add(textBoxEditor);
                }
            }

            if (this.bitmap != null) {
                this.graffitiView.mGraffitiView.setNativeBitmap(this.bitmap);
            }

            this.graffitiView.mGraffitiView.refreshPendingTasks();
            this.graffitiView.mGraffitiView.post(new GraffitiTask(this, 1));
            // The callback runs with the lock still held and receives the view's live elements
            // list, not a copy.
            if (this.callback != null) {
                this.callback.onCallBack(this.graffitiView.mGraffitiView.elements);
            }

        }
    }
}
