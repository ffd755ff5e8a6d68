/*
 * Hash-chain entry whose key, hash and next link are fixed at construction, with only the value
 * reference changeable afterwards.
 */
package app.ui;

public class CacheEntry4 extends AbstractEntry {

    public final Object key;
    public final int hash;
    public final LinkedNode next;
    /**
     * Volatile so that a setValue on one thread is seen by a later getValue on another without
     * locking.
     */
    public volatile CacheEntry2 value;

    public CacheEntry4(final Object key, final int hash, final LinkedNode next) {
        this.value = com.google.common.cache.u3007oO.o〇0〇8o〇;
        this.key = key;
        this.hash = hash;
        this.next = next;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }
    
    @Override
    public final LinkedNode getNext() { return this.next; }
    
    @Override
    public final int getHash() {
        return this.hash;
    }
    
    @Override
    public final CacheEntry2 getValue() { return this.value; }
    
    @Override
    public final void setValue(final CacheEntry2 value) {
        this.value = value;
    }
}
