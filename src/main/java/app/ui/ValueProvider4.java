/*
 * Combines ReadableSource and Lookup with a get that returns the value for a key.
 */
package app.ui;

public interface ValueProvider4 extends ReadableSource, Lookup {
   Object get(Object key);
}
