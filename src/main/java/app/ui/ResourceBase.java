/*
 * Declares an abstract subclass of AbstractHolder that adds no members.
 */
package app.ui;

public abstract class ResourceBase extends AbstractHolder {
}
