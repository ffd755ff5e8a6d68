package app.ui;

/**
 * Empty marker interface.
 */
// Empty marker interface.
public interface EmptyMarker3 {
}
