/*
 * Single-method callback that accepts one value and returns nothing.
 */
package app.ui;

public interface Consumer2<T> {

    void accept(T t);
}
