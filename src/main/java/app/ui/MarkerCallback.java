/*
 * Declares an empty interface without methods, usable only as a type marker.
 */
package app.ui;

public interface MarkerCallback {

}
