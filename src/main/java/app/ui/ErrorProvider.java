/*
 * Single-method contract through which an implementer hands back a Throwable.
 */
package app.ui;

public interface ErrorProvider
{
    Throwable getError();
}
