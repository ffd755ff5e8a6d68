/*
 * Wraps one note as a selected MainNoteBeen with the given size and hands a one-item list to the
 * presenter's view.
 */
package app.ui;

import com.lordalix.hinotes.been.MainNoteBeen;
import com.lordalix.hinotes.been.NoteInfo;

import java.util.ArrayList;

public final class NoteSelectTask implements Runnable {
    public final DefaultPageHolder presenter;
    public final NoteInfo noteInfo;
    public final long size;

    public NoteSelectTask(DefaultPageHolder presenter, NoteInfo noteInfo, long size) {
        this.presenter = presenter;
        this.noteInfo = noteInfo;
        this.size = size;
    }

    @Override
    public final void run() {
        MainNoteBeen mainNoteBeen = new MainNoteBeen(this.noteInfo);
        mainNoteBeen.setSelect(true);
        mainNoteBeen.setSize(this.size);
        ArrayList arrayList = new ArrayList();
        arrayList.add(mainNoteBeen);
        DialogHost view = this.presenter.view;
        // With a null view the built bean is simply dropped; a non-null view is cast to
        // ImportNoteView, so any other view type throws here.
        if (view != null) {
            ((ImportNoteView) view).initNoteInfoUI(arrayList);
        }
    }
}
