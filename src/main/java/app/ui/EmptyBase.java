/*
 * Abstract class with no members; subclasses inherit nothing from it.
 */
package app.ui;

public abstract class EmptyBase {
}
