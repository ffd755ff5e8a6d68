/*
 * Subclass of a Guava cache class whose next() returns a field of the object from 〇O8() for kind 1
 * or 2, and the superclass's next() for any other kind.
 */
package app.ui;

public final class MappedIterator extends com.google.common.cache.u3007o0u3007o0 {
    public final int kind;

    public MappedIterator(com.google.common.cache.u3007oO cache, int kind) {
        super(cache);
        this.kind = kind;
    }

    @Override
    public Object next() {
        switch (this.kind) {
            case 1:
                return 〇O8().O8〇oO8〇88;
            case 2:
                return 〇O8().〇Ooo;
            default:
                return super.next();
        }
    }
}
