/*
 * Abstract base with no members that marks every subclass as Cloneable.
 */
package app.ui;

public abstract class CloneableBase implements Cloneable {
}
