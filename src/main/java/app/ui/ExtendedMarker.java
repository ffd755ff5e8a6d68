/*
 * Declares no members of its own, so implementing it adds only the BaseCallback contract.
 */
package app.ui;

public interface ExtendedMarker extends BaseCallback {
}
