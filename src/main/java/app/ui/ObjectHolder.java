/*
 * Holds one object, fixed when constructed, and returns that same reference from get() for both
 * interfaces it implements.
 */
package app.ui;

public final class ObjectHolder implements ValueSource, ValueProvider {
    public final Object value;

    public ObjectHolder(Object value) {
        this.value = value;
    }

    @Override
    public final Object get() {
        return this.value;
    }
}
