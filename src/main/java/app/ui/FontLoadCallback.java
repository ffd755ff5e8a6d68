/*
 * Completion callback for a font load that works on a FontLoadHolder. An error is handed to
 * failAll on the holder's TextFilterManager. A result is stored on the holder and wrapped in a new
 * Cache built from the manager's maps. Then the manager's pending entries are drained and posted
 * to its handler.
 */
package app.ui;

import android.os.Build;

import java.util.ArrayList;
import java.util.concurrent.locks.ReadWriteLock;

public final class FontLoadCallback extends LogUtil {
    public final FontLoadHolder loader;

    public FontLoadCallback(FontLoadHolder fontLoadHolder) {
        super(0);
        this.loader = fontLoadHolder;
    }

    public final void onError(Throwable error) {
        this.loader.map.failAll(error);
    }

    public final void onResult(BufferSource bufferSource) {
        FontLoadHolder fontLoadHolder = this.loader;
        fontLoadHolder.valuesView = bufferSource;
        TextFilterManager textFilterManager = fontLoadHolder.map;
        // On API 34 and above the Cache gets an IntArraySets set; older releases get
        // LegacyFontLoader's fallback instead.
        fontLoadHolder.entrySetView = new Cache(fontLoadHolder.valuesView, textFilterManager.cacheMap, textFilterManager.keyMap, Build.VERSION.SDK_INT >= 34 ? IntArraySets.createIntArraySet() : LegacyFontLoader.createFallback());
        TextFilterManager manager = fontLoadHolder.map;
        ArrayList arrayList = new ArrayList();
        ((ReadWriteLock) manager.lock).writeLock().lock();
        // Setting state to 1 and draining pending share one write lock, so any code taking that
        // lock sees both steps together or neither.
        try {
            manager.state = 1;
            arrayList.addAll(manager.pending);
            manager.pending.clear();
        } finally {
            ((ReadWriteLock) manager.lock).writeLock().unlock();
        }
        // The drained copy is posted after the lock is released, so handler work never runs inside
        // the locked section.
        manager.handler.post(new TaskRunner2(arrayList, manager.state, null));
    }
}
