/*
 * Declares no members, so it carries meaning only as a type.
 */
package app.ui;

public interface TagMarker {
}
