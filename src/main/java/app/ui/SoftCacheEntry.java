/*
 * Cache entry held through a SoftReference, so the garbage collector may clear the value under
 * memory pressure, after which getValue returns null. When a queue is supplied, the cleared
 * reference is enqueued there. Each entry counts as size 1, reports itself active and not loading,
 * and ignores release notifications.
 */
package app.ui;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

public class SoftCacheEntry extends SoftReference implements CacheEntry2 {
    public final LinkedEntry owner;

    public SoftCacheEntry(final ReferenceQueue referenceQueue, final Object o, final LinkedEntry owner) {
        super(o, referenceQueue);
        this.owner = owner;
    }

    @Override
    public CacheEntry2 copyWith(final ReferenceQueue referenceQueue, final Object o, final LinkedEntry linkedEntry) {
        return new SoftCacheEntry(referenceQueue, o, linkedEntry);
    }

    @Override
    public int getSize() {
        return 1;
    }

    @Override
    public final Object getValue() {
        return get();
    }

    @Override
    public final LinkedEntry getOwner() {
        return owner;
    }

    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final boolean isLoading() {
        return false;
    }

    @Override
    public final void onReleased(final Object o) {}
}
