/*
 * A single-method contract for objects whose pending work can be cancelled.
 */
package app.ui;

public interface Cancelable
{
    public abstract void cancel();
}
