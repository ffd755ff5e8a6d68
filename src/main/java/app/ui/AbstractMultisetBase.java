/*
 * Empty abstract base class declaring no fields or methods.
 */
package app.ui;

public abstract class AbstractMultisetBase {
}
