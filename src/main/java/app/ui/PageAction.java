/*
 * Abstract action whose subclasses supply the work run by execute.
 */
package app.ui;

public abstract class PageAction {
    public abstract void execute();
}
