/*
 * Declares an empty marker interface with no members.
 */
package app.ui;

public interface ViewActionMarker { }
