/*
 * Declares no members, so implementing it places no obligations on a class.
 */
package app;

public abstract interface EmptyMarker {
}
