/*
 * An interface with no members, so implementing it adds only a type and no behaviour.
 */
package app.ui;

public interface EmptyMarker2 { }
