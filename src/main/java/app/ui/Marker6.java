/*
 * Declares no methods; implementing it only adds this type.
 */
package app.ui;

public interface Marker6 {
}
