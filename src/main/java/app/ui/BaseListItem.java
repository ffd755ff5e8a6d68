/*
 * Abstract subclass of AbstractHolder that adds no members of its own.
 */
package app.ui;

public abstract class BaseListItem extends AbstractHolder {
}
