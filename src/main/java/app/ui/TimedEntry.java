/*
 * Extends CacheEntry4 with two volatile long timestamps and four node links (next, previous,
 * current and pending), each read and written through the overridden accessors. Every accessor
 * reads or writes a single field with no extra logic.
 */
package app.ui;

/**
 * A cache entry that also keeps two timestamps and links to neighbouring nodes.
 */
public final class TimedEntry extends CacheEntry4 {

    /**
     * Volatile makes each 64-bit read and write atomic and visible to other threads; the link
     * fields lack this and need outside synchronisation to be seen across threads.
     */
    public volatile long endTime;

    public volatile long startTime;

    public LinkedNode next3;

    public LinkedNode previous;

    public LinkedNode current;

    public LinkedNode pending;

    /*+----------------------------------------------------------------+
      | constructors                                                   |
      +----------------------------------------------------------------+*/

    public TimedEntry(final Object key, final int hash, final LinkedNode value) {
        super(key, hash, value);
    }

    @Override
    public final LinkedNode getCurrent() {
        return this.current;
    }

    @Override
    public final LinkedNode getPrevious() {
        return this.previous;
    }

    /**
     * setNext and getNext2 share the next3 field.
     */
    @Override
    public final void setNext(LinkedNode next) {
        this.next3 = next;
    }

    /**
     * setStartTime(create) writes startTime, while setEndTime(access) below writes endTime.
     */
    @Override
    public final void setStartTime(long create) {
        this.startTime = create;
    }

    @Override
    public final LinkedNode getNext2() {
        return this.next3;
    }

    @Override
    public final void setCurrent(LinkedNode current) {
        this.current = current;
    }

    @Override
    public final LinkedNode getPending() {
        return this.pending;
    }

    @Override
    public final long getEndTime() {
        return this.endTime;
    }

    @Override
    public final void setPrevious(LinkedNode previous) {
        this.previous = previous;
    }

    @Override
    public final void setPending(LinkedNode pending) {
        this.pending = pending;
    }

    @Override
    public final long getStartTime() {
        return this.startTime;
    }

    @Override
    public final void setEndTime(long access) {
        this.endTime = access;
    }
}
