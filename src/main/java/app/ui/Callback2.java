/*
 * Empty interface; implementing it requires no methods.
 */
package app.ui;

public interface Callback2 {
}
