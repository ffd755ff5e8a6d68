/*
 * Subinterface of ScopeContract that adds no members of its own.
 */
package app.ui;

public interface ScopedProvider extends ScopeContract
{
}
