package app.ui;

/**
 * Empty marker interface; implementing it adds no methods to a class.
 */
public interface MarkerInterface5 {
}
