/*
 * Contract for objects that expose a KeyedCache of default view-model creation extras.
 */
package app.ui;

public interface DefaultCreationExtrasProvider {
    KeyedCache getDefaultViewModelCreationExtras();
}
