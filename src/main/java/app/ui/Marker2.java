/*
 * Empty interface with no members; implementing it requires no methods.
 */
package app.ui;

public interface Marker2 {}
