/*
 * Empty marker interface; implementing it adds no methods to a class.
 */
package app.ui;

public interface ConfigMarker2 {
}
