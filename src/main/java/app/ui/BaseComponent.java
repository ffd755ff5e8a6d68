/*
 * Declares an empty abstract base class with no fields or methods.
 */
package app.ui;

public abstract class BaseComponent {
}
