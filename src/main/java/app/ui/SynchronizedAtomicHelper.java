/*
 * The three compare-and-set methods lock the target, test a field by reference, write the update
 * only on a match and report whether they did. The two swap methods lock, read the field and reset
 * it to a fixed empty marker, returning the old value. Waiter field writes take no lock.
 */
package app.ui;

/**
 * Performs the compare-and-set and get-and-set operations by locking on the target object.
 */
public final class SynchronizedAtomicHelper extends CommonUtils {
    @Override
    public final boolean canHandleDrop(com.google.common.util.concurrent.u3007Ooo task, State state, State state2) {
        // Holding the object's monitor makes the read, compare and write one step for any other
        // thread that locks the same object.
        synchronized (task) {
            if (task.〇Ooo == state) {
                task.〇Ooo = state2;
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void applyTransition(Waiter node, Waiter next) {
        node.next = next;
    }

    @Override
    public final State findState(com.google.common.util.concurrent.u3007Ooo future) {
        State prevLevel = State.UNSET;
        State oldValue;
        synchronized (future) {
            oldValue = future.〇Ooo;
            // When the field is already UNSET the write is skipped and UNSET is returned; a set
            // value V is returned and replaced with UNSET.
            if (oldValue != prevLevel) {
                future.〇Ooo = prevLevel;
            }
        }
        return oldValue;
    }

    @Override
    public final boolean matchesKey(com.google.common.util.concurrent.u3007Ooo future, Object expect, Object update) {
        synchronized (future) {
            // The comparison uses ==, so an equal but distinct object fails the swap and returns
            // false.
            if (future.O8〇oO8〇88 == expect) {
                future.O8〇oO8〇88 = update;
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final Waiter getEntry(com.google.common.util.concurrent.u3007Ooo future) {
        Waiter nodeChain = Waiter.EMPTY;
        Waiter oldValue;
        synchronized (future) {
            oldValue = future.〇O8;
            if (oldValue != nodeChain) {
                future.〇O8 = nodeChain;
            }
        }
        return oldValue;
    }

    @Override
    public final void setOwnerThread(Waiter node, Thread owner) {
        node.thread = owner;
    }

    @Override
    public final boolean shouldAccept(Holder holder, Waiter expect, Waiter update) {
        synchronized (holder) {
            if (holder.waiters == expect) {
                holder.waiters = update;
            } else {
                return false;
            }
        }
        return true;
    }
}
