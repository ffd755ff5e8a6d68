/*
 * Holds a key and two clashing values and builds the error for a duplicate key.
 */
package app.ui;

public final class EntryTriple {
    public final Object first;
    public final Object second;
    public final Object third;

    public EntryTriple(Object obj, Object obj2, Object obj3) {
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    public final IllegalArgumentException newDuplicateKeyException() {
        // Returns the exception without throwing it; ("a", 1, 2) gives "Multiple entries with same
        // key: a=1 and a=2".
        return new IllegalArgumentException("Multiple entries with same key: " + this.first + "=" + this.second + " and " + this.first + "=" + this.third);
    }
}
