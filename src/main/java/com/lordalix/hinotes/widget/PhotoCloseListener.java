/*
 * Deletes one photo from a page when its close button is clicked, then merges the remaining images
 * and records the deletion in the layout's LocusHistory.
 */
package com.lordalix.hinotes.widget;

import com.lordalix.hinotes.widget.itf.OnCloseClickListener;

import com.lordalix.hinotes.been.PhotoBeen;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 用作点击删除图片
 */
public final class PhotoCloseListener implements OnCloseClickListener {

    public final NoteEditLayout2 layout;
    public final PhotoBeen photo;

    public PhotoCloseListener(NoteEditLayout2 layout, PhotoBeen photo) {
        this.layout = layout;
        this.photo = photo;
    }

    @Override
    public final void onCloseClick() {
        NoteEditLayout2 noteEditLayout2 = layout;
        List<Object> elements = noteEditLayout2.mGraffitiView.getElements();
        PhotoBeen photoBeen = this.photo;

        // The photo's position is stored before removal so the history entry knows where it was;
        // indexOf gives -1 if the photo is not in the list.
        photoBeen.setIndex(elements.indexOf(photoBeen));
        noteEditLayout2.mGraffitiView.getElements().remove(photoBeen);
        noteEditLayout2.mergeImages();
        ArrayList removed = new ArrayList();
        removed.add(photoBeen);
        // The history gets a one-item list holding the removed photo.
        noteEditLayout2.mLocusUtil.recordBefore(removed);

    }


}
