/*
 * Supplies CommonUtils's atomic steps through reflective AtomicReferenceFieldUpdater instances on
 * fields of Waiter and FutureNode. The compare-and-set methods replace a future's value, listener
 * list or waiter list only when it still holds the expected reference, and return whether they
 * did. findState and getEntry detach a whole list in one step by swapping in Listener.EMPTY or
 * Waiter.SENTINEL, while the two Waiter setters use lazySet.
 */
package app.ui;

import com.google.common.util.concurrent.u3007Ooo;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AtomicUpdaterHelper extends CommonUtils {
    /**
     * newUpdater checks that each named field exists, is volatile and has the given type, and
     * class initialization fails otherwise.
     */
    public static final AtomicReferenceFieldUpdater THREAD_UPDATER = AtomicReferenceFieldUpdater.newUpdater(Waiter.class, Thread.class, "O8\u3007oO8\u300788");
    public static final AtomicReferenceFieldUpdater NEXT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(Waiter.class, Waiter.class, "\u3007Ooo");

    public static final AtomicReferenceFieldUpdater VALUE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(FutureNode.class, Object.class, "O8\u3007oO8\u300788");
    public static final AtomicReferenceFieldUpdater LISTENERS_UPDATER = AtomicReferenceFieldUpdater.newUpdater(FutureNode.class, Listener.class, "\u3007Ooo");
    public static final AtomicReferenceFieldUpdater WAITERS_UPDATER = AtomicReferenceFieldUpdater.newUpdater(FutureNode.class, Waiter.class, "\u3007O8");

    @Override
    public final void applyTransition(final Waiter init, final Waiter last) {
        // lazySet is an ordered store that other threads may see later than they would see a
        // volatile write.
        NEXT_UPDATER.lazySet(init, last);
    }

    @Override
    public final boolean shouldAccept(final FutureNode target, final Waiter expect, final Waiter update) {
        return WAITERS_UPDATER.compareAndSet(target, expect, update);
    }

    @Override
    public final void setOwnerThread(final Waiter waiter, final Thread value) {
        THREAD_UPDATER.lazySet(waiter, value);
    }

    @Override
    public final boolean matchesKey(final u3007Ooo futureBase, final Object expect, final Object update) {
        return AtomicUpdaterHelper.VALUE_UPDATER.compareAndSet(futureBase, expect, update);
    }

    @Override
    public final boolean canHandleDrop(final u3007Ooo futureBase, final Listener listener, final Listener listener2) {
        return LISTENERS_UPDATER.compareAndSet(futureBase, listener, listener2);
    }

    @Override
    public final Listener findState(final u3007Ooo futureBase) {
        final Listener empty = Listener.EMPTY;
        // Because the swap is atomic, only the first caller gets the old list back and every later
        // caller receives EMPTY.
        return (Listener) LISTENERS_UPDATER.getAndSet(futureBase, empty);
    }

    @Override
    public final Waiter getEntry(final u3007Ooo futureBase) {
        final Waiter sentinel = Waiter.SENTINEL;
        return (Waiter) WAITERS_UPDATER.getAndSet(futureBase, sentinel);
    }
}
