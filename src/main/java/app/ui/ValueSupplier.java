/*
 * Supplies an untyped Object on demand, and callers must cast the result themselves.
 */
package app.ui;

public interface ValueSupplier {
    Object get();
}
