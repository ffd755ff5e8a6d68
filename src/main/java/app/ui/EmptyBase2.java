/*
 * Abstract class with no members, so subclasses inherit nothing from it.
 */
package app.ui;

public abstract class EmptyBase2 {

}
