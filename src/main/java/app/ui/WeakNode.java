/*
 * Cache entry holding its value through a WeakReference registered with a ReferenceQueue. Once the
 * value is collected, getValue returns null and the reference is enqueued for whoever polls that
 * queue. It always reports active, never loading and a size of 1, and keeps the LinkedNode that
 * owns it.
 */
package app.ui;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public class WeakNode extends WeakReference implements CacheEntry2 {
    public final LinkedNode owner;

    public WeakNode(ReferenceQueue queue, Object value, LinkedNode owner) {
        // Registering with the queue is what makes a cleared entry discoverable by polling instead
        // of scanning.
        super(value, queue);
        this.owner = owner;
    }

    @Override // app.ui.CacheEntry2
    public CacheEntry2 copyWith(ReferenceQueue queue, Object value, LinkedNode owner) {
        return new WeakNode(queue, value, owner);
    }

    @Override // app.ui.CacheEntry2
    public final Object getValue() {
        return get();
    }

    @Override // app.ui.CacheEntry2
    public final boolean isActive() {
        return true;
    }

    @Override // app.ui.CacheEntry2
    public final boolean isLoading() {
        return false;
    }

    @Override // app.ui.CacheEntry2
    public final void onReleased(Object obj) {
    }

    @Override // app.ui.CacheEntry2
    public int getSize() {
        return 1;
    }

    @Override // app.ui.CacheEntry2
    public final LinkedNode getOwner() {
        return this.owner;
    }
}
