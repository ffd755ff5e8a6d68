/*
 * Multicast subject whose subscriber list is an immutable array replaced through compare-and-set,
 * so iteration in accept needs no lock. accept bumps sequence and stores latest under the write
 * lock, and a new subscriber reads both under the read lock, so the pair it sees is consistent.
 * Each Subscription's monitor guards cancelled, next, fastPath, index and queue. These coordinate
 * the replay started in subscribeActual with concurrent accept calls: values arriving during a
 * replay are queued and drained afterwards, and none is delivered twice.
 */
package app.ui;

import io.reactivex.Observer;

import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

// Relays every accepted value to its subscribers and replays the latest value to new subscribers.
public final class MulticastSubject extends ConsumerObservable {
    public static final Object[] EMPTY_OBSERVERS = new Object[0];
    public static final Subscription[] EMPTY_SUBSCRIPTIONS = new Subscription[0];
    public final Lock readLock;
    /**
     * Counts accepted values. A subscriber's index holds the count it saw at replay, so accept can
     * skip a value that replay already delivered.
     */
    public long sequence;
    /**
     * Null until the first accept, in which case a new subscriber gets no replay.
     */
    public final AtomicReference latest;
    public final AtomicReference subscribers;
    public final Lock writeLock;

    public MulticastSubject() {
        ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
        this.readLock = rwLock.readLock();
        this.writeLock = rwLock.writeLock();
        this.subscribers = new AtomicReference(EMPTY_SUBSCRIPTIONS);
        this.latest = new AtomicReference();
    }

    /**
     * Removes by identity, never by equals. Unknown or already-removed subscriptions leave the
     * array unchanged. Removing index 1 from [a, b, c] copies a, then c, giving [a, c].
     */
    public final void remove(Subscription subscription) {
        while (true) {
            AtomicReference atomicReference = this.subscribers;
            Subscription[] subscriptionArr = (Subscription[]) atomicReference.get();
            int length = subscriptionArr.length;
            if (length != 0) {
                int i = 0;
                while (true) {
                    if (i >= length) {
                        i = -1;
                        break;
                    } else if (subscriptionArr[i] == subscription) {
                        break;
                    } else {
                        i++;
                    }
                }
                if (i >= 0) {
                    Subscription[] subscriptionArr2 = EMPTY_SUBSCRIPTIONS;
                    // A single-element list becomes the shared empty array instead of a new
                    // zero-length one.
                    if (length != 1) {
                        subscriptionArr2 = new Subscription[length - 1];
                        System.arraycopy(subscriptionArr, 0, subscriptionArr2, 0, i);
                        System.arraycopy(subscriptionArr, i + 1, subscriptionArr2, i, (length - i) - 1);
                    }
                    // Retry the swap while the array is still the one searched. If another thread
                    // replaced it, the outer loop searches the new array again.
                    do {
                        if (atomicReference.compareAndSet(subscriptionArr, subscriptionArr2)) {
                            return;
                        }
                    } while (atomicReference.get() == subscriptionArr);
                    continue;
                }
                return;
            }
            return;
        }
    }

    @Override // app.ui.ConsumerObservable
    public final void accept(Object value) {
        // Rejects null because null in latest means no value yet.
        if (value == null) {
            throw new NullPointerException("value == null");
        }
        // The increment and the store happen under the write lock so a subscriber snapshotting
        // under the read lock never pairs an old value with a new count.
        Lock lock = this.writeLock;
        lock.lock();
        this.sequence++;
        this.latest.lazySet(value);
        lock.unlock();
        for (Subscription subscription : (Subscription[]) this.subscribers.get()) {
            long j = this.sequence;
            if (!subscription.cancelled) {
                // Once emitting is set the subscription skips all coordination and receives values
                // directly.
                if (!subscription.emitting) {
                    synchronized (subscription) {
                        if (subscription.cancelled) {
                            continue;
                        }
                        // Equal index means this subscriber's replay snapshot already holds this
                        // very value.
                        if (subscription.index == j) {
                            continue;
                        }
                        // fastPath is true while subscribeActual is still replaying, so the value
                        // is queued for the drain loop instead of delivered now.
                        if (subscription.fastPath) {
                            EventHelper eventHelper = subscription.queue;
                            if (eventHelper == null) {
                                eventHelper = new EventHelper();
                                subscription.queue = eventHelper;
                            }
                            eventHelper.add(value);
                            continue;
                        }
                        // Marks that live delivery has started, which stops subscribeActual from
                        // taking a replay snapshot later.
                        subscription.next = true;
                    }
                    subscription.emitting = true;
                }
                subscription.test(value);
            }
        }
    }

    /**
     * Counts every subscription still in the array, including any cancelled one not yet removed.
     */
    @Override // app.ui.ConsumerObservable
    public final boolean hasObservers() {
        return ((Subscription[]) this.subscribers.get()).length != 0;
    }

    /**
     * The observer gets its Subscription before it is added, so it may cancel at once. That case
     * is caught after the add and undone with remove. Adding copies the array with bs appended and
     * retries until the compare-and-set succeeds.
     */
    @Override // app.ui.ConsumerObservable
    public final void subscribeActual(Observer s) {
        Subscription bs = new Subscription(s, this);
        s.onSubscribe(bs);
        AtomicReference atomicReference = this.subscribers;
        while (true) {
            Subscription[] subscriptionArr = (Subscription[]) atomicReference.get();
            int length = subscriptionArr.length;
            Subscription[] subscriptionArr2 = new Subscription[length + 1];
            System.arraycopy(subscriptionArr, 0, subscriptionArr2, 0, length);
            subscriptionArr2[length] = bs;
            do {
                if (atomicReference.compareAndSet(subscriptionArr, subscriptionArr2)) {
                    if (bs.cancelled) {
                        remove(bs);
                        return;
                    } else if (!bs.cancelled) {
                        Object value = null;
                        synchronized (bs) {
                            // Skipped when accept has already set next, as live delivery then
                            // supersedes the replay.
                            if (!bs.cancelled && !bs.next) {
                                MulticastSubject multicastSubject = bs.subject;
                                Lock lock = multicastSubject.readLock;
                                lock.lock();
                                bs.index = multicastSubject.sequence;
                                value = multicastSubject.latest.get();
                                lock.unlock();
                                // A non-null snapshot turns on queuing in accept until the drain
                                // below finishes.
                                bs.fastPath = value != null;
                                bs.next = true;
                            }
                        }
                        if (value != null) {
                            bs.test(value);
                            // Drains values queued by accept during the replay. The loop ends
                            // under the monitor only when the queue is empty, clearing fastPath
                            // there so no value can be queued after the last drain.
                            while (!bs.cancelled) {
                                EventHelper eventHelper;
                                synchronized (bs) {
                                    eventHelper = bs.queue;
                                    if (eventHelper == null) {
                                        bs.fastPath = false;
                                        return;
                                    }
                                    bs.queue = null;
                                }
                                // Queued values sit in chunks of four with slot 4 linking to the
                                // next chunk; a null slot ends a partly filled chunk.
                                for (Object[] array = (Object[]) eventHelper.head; array != null; array = (Object[]) array[4]) {
                                    for (int i = 0; i < 4; i++) {
                                        Object obj = array[i];
                                        if (obj == null) {
                                            break;
                                        }
                                        bs.test(obj);
                                    }
                                }
                            }
                            return;
                        }
                        return;
                    } else {
                        return;
                    }
                }
            } while (atomicReference.get() == subscriptionArr);
        }
    }
}
