/*
 * Supplier-style interface whose single get method returns an untyped Object.
 */
package app.ui;

public interface ValueProvider
{
    Object get();
}
