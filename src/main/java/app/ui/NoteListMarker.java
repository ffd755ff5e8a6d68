/*
 * Declares no members, so implementing it only adds a type.
 */
package app.ui;

public interface NoteListMarker {
}
