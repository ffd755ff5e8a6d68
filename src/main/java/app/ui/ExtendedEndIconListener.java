/*
 * Interface that extends ReadyMarker and declares no members of its own.
 */
package app.ui;

public interface ExtendedEndIconListener extends ReadyMarker {
}
