/*
 * Empty marker interface; implementing it adds no methods or behaviour.
 */
package app.ui;

public interface ReadyMarker {
}
