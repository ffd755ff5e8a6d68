/*
 * Tracks whether one observer counts as active for its LiveData and keeps the owner's mActiveCount
 * in step. setActive changes that count and, unless a change is already in progress, calls
 * onActive or onInactive whenever the count crosses between zero and nonzero. It then dispatches
 * the current value to this wrapper when the wrapper becomes active. Subclasses decide activity
 * through shouldBeActive.
 */
package app.ui;

import androidx.lifecycle.LiveData;

public abstract class ActiveObserverWrapper {

     public final LiveData owner;
     public final ActiveObserver observer;

     public boolean active;

     public int lastVersion = -1;

    public ActiveObserverWrapper(LiveData owner, ActiveObserver observer) {
        this.owner = owner;
        this.observer = observer;
    }

    public abstract boolean shouldBeActive();

    public boolean isAttachedTo(LifecycleHost owner) {
        return false;
    }

    public void detachObserver() {
    }

     public final void setActive(boolean newActive) {
        if (newActive == active) {
            return;
        }
        // immediately set active state, so we'd never dispatch anything to inactive owner
        active = newActive;
        LiveData owner = this.owner;
        int before = owner.mActiveCount;
        if (active) {
            owner.mActiveCount = before + 1;
        } else {
            owner.mActiveCount = before - 1;
        }
        if (!owner.mChangingActiveState) {
            owner.mChangingActiveState = true;
            // The loop repeats until the count stops changing, because onActive or onInactive may
            // activate or deactivate other observers. For example, the count goes from 0 to 1 and
            // onActive runs; if a callback drops the count back to 0, the next pass runs
            // onInactive.
            try {
                while (true) {
                    int after = owner.mActiveCount;
                    if (before == after) {
                        break;
                    }
                    boolean needDecrement = before > 0 && after == 0;
                    boolean needIncrement = before == 0 && after > 0;
                    if (needDecrement) {
                        owner.onInactive();
                    } else if (needIncrement) {
                        owner.onActive();
                    }
                    before = after;
                }
            } finally {
                owner.mChangingActiveState = false;
            }
        }
        if (active) {
            owner.dispatchingValue(this);
        }
    }
}
