/*
 * A ComponentOwner that also exposes a StateRegistry for saved state.
 */
package app.ui;

public interface SavedStateOwner extends ComponentOwner {
    StateRegistry getSavedStateRegistry();
}
