/*
 * Exposes a ViewModelStore to implementing classes through a single getter.
 */
package app.ui;

import androidx.lifecycle.ViewModelStore;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
