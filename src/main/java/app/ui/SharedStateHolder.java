/*
 * Holds one CallbackDispatcher, created with the holder and never reassigned.
 */
package app.ui;

public final class SharedStateHolder
{
    public final CallbackDispatcher state = new CallbackDispatcher();
}
