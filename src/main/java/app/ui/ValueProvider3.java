/*
 * Single-method interface supplying an untyped Object on demand.
 */
package app.ui;

public interface ValueProvider3 {
    Object getValue();
}
