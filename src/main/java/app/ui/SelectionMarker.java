package app.ui;

/**
 * Marker interface with no members; implementing it adds no methods.
 */
public interface SelectionMarker {
}
