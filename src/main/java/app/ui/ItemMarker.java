/*
 * Empty interface; implementing it adds no methods, only the type.
 */
package app.ui;

public interface ItemMarker {
}
