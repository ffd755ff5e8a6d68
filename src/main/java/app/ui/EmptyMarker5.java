/*
 * It declares no members, so any class can implement it as a tag.
 */
package app.ui;

public interface EmptyMarker5 {
}
