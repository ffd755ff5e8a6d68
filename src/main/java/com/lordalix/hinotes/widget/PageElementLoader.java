/*
 * Turns a page's stored elements into drawable objects on a NoteEditLayout2's GraffitiView. It
 * then posts a GraffitiTask with code 0 to the view so the refresh is submitted from the view's
 * queue. Path records are wrapped in NotePath, photos are added as they are, and text records are
 * wrapped in a TextPictureRenderer that shares the view's config. Other element types are skipped.
 */
package com.lordalix.hinotes.widget;

import android.graphics.Bitmap;

import app.ui.NotePath;
import app.ui.TextPictureRenderer;

import com.lordalix.hinotes.been.PageData;
import com.lordalix.hinotes.been.PathData;
import com.lordalix.hinotes.been.PhotoBeen;
import com.lordalix.hinotes.been.TextBeen;

public final class PageElementLoader implements Runnable {
    public final Bitmap bitmap;
    public final NoteEditLayout2 holder;
    public final PageData pageData;

    public PageElementLoader(NoteEditLayout2 noteEditLayout2, PageData pageData, Bitmap bitmap) {
        this.holder = noteEditLayout2;
        this.pageData = pageData;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        NoteEditLayout2 noteEditLayout2 = this.holder;
        // The vector util and the element list are locked in that order while elements are
        // appended. Any other code that takes both locks has to use the same order, or the two
        // threads can deadlock.
        synchronized (noteEditLayout2.mGraffitiView.getVectorUtil()) {
            synchronized (noteEditLayout2.mGraffitiView.getElements()) {
                // Each element's index is its position in the page list, and skipped types still
                // use up a position. A page of path, unknown and text gets indices 0 and 2.
                for (int i = 0; i < this.pageData.getElements().size(); i++) {
                    Object obj = this.pageData.getElements().get(i);
                    if (obj instanceof PathData) {
                        ((PathData) obj).setIndex(i);
                        NotePath recordProgressEvent = new NotePath((PathData) obj, noteEditLayout2.mGraffitiView.getConfig());
                        recordProgressEvent.setLasso(false);
                        noteEditLayout2.mGraffitiView.elements.add(recordProgressEvent);
                    } else if (obj instanceof PhotoBeen) {
                        ((PhotoBeen) obj).setIndex(i);
                        ((PhotoBeen) obj).setLasso(false);
                        noteEditLayout2.mGraffitiView.elements.add(obj);
                    } else if (obj instanceof TextBeen) {
                        ((TextBeen) obj).setIndex(i);
                        TextPictureRenderer textBoxEditor = new TextPictureRenderer((TextBeen) obj);
                        textBoxEditor.config = noteEditLayout2.mGraffitiView.getConfig();
                        noteEditLayout2.mGraffitiView.elements.add(textBoxEditor);
                    }
                }
                Bitmap bitmap = this.bitmap;
                // A null bitmap leaves the view's native bitmap as it was.
                if (bitmap != null) {
                    noteEditLayout2.mGraffitiView.setNativeBitmap(bitmap);
                }
                noteEditLayout2.mGraffitiView.refreshPendingTasks();
                // post only queues the follow-up on the view's message queue, so submitRefreshTask
                // runs later rather than inside these locks.
                noteEditLayout2.mGraffitiView.post(new GraffitiTask(this, 0));
            }
        }
    }
}
