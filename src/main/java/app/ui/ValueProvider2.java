/*
 * Supplier-style contract whose get method returns a value without taking arguments.
 */
package app.ui;

public interface ValueProvider2 {
    Object get();
}
