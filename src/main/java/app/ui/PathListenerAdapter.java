package app.ui;

import com.lordalix.hinotes.util.record.RecordProgressUtil;
import com.lordalix.hinotes.widget.GraffitiView;

public final class PathListenerAdapter implements RecordProgressUtil.OnTouchPathListener {
    public final GraffitiView owner;

    public PathListenerAdapter(GraffitiView owner) {
        this.owner = owner;
    }

    @Override
    public final void onTouchPath(int currentIndex, NotePath progress) {
        NoteEditCallbacks listener = owner.recordProgressListener;
        if (listener != null) {
            ((RecordProgressHandler) listener).onRecordProgressChang(currentIndex, progress);
        }
    }
}
