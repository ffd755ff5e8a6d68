/*
 * Empty abstract class with no members, so subclasses inherit only Object's behaviour.
 */
package app.ui;

public abstract class BaseModel {
}
