/*
 * Cache chain node whose key is held only weakly, so the collector can reclaim the key and then
 * enqueue this node on the supplied queue. The int hash and the next link are fixed at
 * construction, and only the value reference changes afterward. Apart from the key, next-link,
 * hash and value-reference accessors, every interface method throws UnsupportedOperationException.
 */
package app.ui;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public class CacheEntry3 extends WeakReference implements LinkedNode {
    public final int hash;
    public final LinkedNode next;
    /**
     * Volatile so a value set through setValueReference is seen by threads calling getEntry; it
     * starts as the shared UNSET placeholder until a value is attached.
     */
    public volatile CacheEntry2 valueReference = com.google.common.cache.LocalCache.UNSET;

    public CacheEntry3(ReferenceQueue queue, Object obj, int i, LinkedNode linkedNode) {
        super(obj, queue);
        this.hash = i;
        this.next = linkedNode;
    }

    @Override
    public final Object getKey() {
        // Returns null once the collector has cleared the weak key.
        return get();
    }

    @Override
    public long getHash() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final LinkedNode getNext() {
        return this.next;
    } 

    @Override
    public final CacheEntry2 getEntry() {
        return this.valueReference;
    }

    @Override
    public final int getSize() {
        // Reports the hash given to the constructor, since getHash is unsupported here.
        return this.hash;
    }

    @Override
    public final void setValueReference(CacheEntry2 entry) {
        this.valueReference = entry;
    }

    @Override
    public void setNext(LinkedNode linkedNode) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setHash(long j) {
        throw new UnsupportedOperationException();
    }

    @Override
    public LinkedNode getPrevious() {
        throw new UnsupportedOperationException();
    }

    @Override
    public LinkedNode getPreviousWrite() {
        throw new UnsupportedOperationException();
    }

    @Override
    public long getAccessOrder() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setPrevious(LinkedNode linkedNode) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setAccessOrder(long j) {
        throw new UnsupportedOperationException();
    }

    @Override
    public LinkedNode getTail() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setHead(LinkedNode linkedNode) {
        throw new UnsupportedOperationException();
    }

    @Override
    public LinkedNode getParent() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setTail(LinkedNode linkedNode) {
        throw new UnsupportedOperationException();
    }
}
