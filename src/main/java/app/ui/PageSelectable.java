/*
 * Marker interface with no methods.
 */
package app.ui;

public interface PageSelectable {

}
