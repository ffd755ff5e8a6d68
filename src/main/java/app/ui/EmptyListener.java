/*
 * Empty interface with no members; implementing it adds no required methods.
 */
package app.ui;

public interface EmptyListener
{
}
