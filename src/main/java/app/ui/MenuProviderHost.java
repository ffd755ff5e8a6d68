/*
 * Lets a host register and unregister ViewActionMarker menu providers.
 */
package app.ui;

public interface MenuProviderHost {
    void addMenuProvider(ViewActionMarker menuProvider);

    void removeMenuProvider(ViewActionMarker menuProvider);
}
