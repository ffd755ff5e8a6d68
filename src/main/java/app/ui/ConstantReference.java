/*
 * Cache entry that holds a fixed value. get and getValue return that value; it reports itself
 * active and not loading, has size 1 and no owner. copyWith returns this same instance and
 * onReleased does nothing.
 */
package app.ui;

import java.lang.ref.ReferenceQueue;

public class ConstantReference implements CacheEntry2 {
    public final Object value;

    public ConstantReference(Object value) {
        this.value = value;
    }

    @Override
    public final Object get() {
        return value;
    }

    @Override
    public final void onReleased(Object value) {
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
    public final CacheEntry2 copyWith(ReferenceQueue queue, Object value, LinkedNode owner) {
        return this;
    }

    @Override
    public int getSize() {
        return 1;
    }

    @Override
    public final Object getValue() {
        return value;
    }

    @Override
    public final LinkedNode getOwner() {
        return null;
    }
}
