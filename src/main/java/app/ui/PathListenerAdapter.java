/*
 * Forwards RecordProgressUtil touch-path events to a GraffitiView: each onTouchPath call passes
 * the index and path to the view's recordProgressListener, read at call time, and is dropped when
 * none is set.
 */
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
        RecordProgressListener listener = owner.recordProgressListener;
        if (listener != null) {
            listener.onRecordProgressChang(currentIndex, progress);
        }
    }
}
