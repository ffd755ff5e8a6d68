/*
 * Abstract AbstractHolder subtype adding no members of its own.
 */
package app.ui;

public abstract class AbstractSubBase extends AbstractHolder {
}
