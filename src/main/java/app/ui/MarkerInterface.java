/*
 * Declares no members, so implementers take on no methods or constants.
 */
package app.ui;

public interface MarkerInterface{}
