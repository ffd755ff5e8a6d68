/*
 * Contract for a cache slot that holds a value with an owner, a size and a state, and can be
 * rebuilt onto a new reference queue.
 */
package app.ui;

import java.lang.ref.ReferenceQueue;

public interface CacheEntry2 {
    Object get();

    boolean isActive();

    boolean isLoading();

    void onReleased(final Object value);

    Object getValue();

    CacheEntry2 copyWith(final ReferenceQueue queue, final Object value, final LinkedEntry entry);

    LinkedEntry getOwner();

    int getSize();
}
