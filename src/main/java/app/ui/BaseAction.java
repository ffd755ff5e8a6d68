/*
 * Abstract subtype of AbstractHolder that adds no members.
 */
package app.ui;

public abstract class BaseAction extends AbstractHolder {
}
