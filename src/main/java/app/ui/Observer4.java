/*
 * Interface with no methods, so implementers gain only the type.
 */
package app.ui;

public interface Observer4 {}
