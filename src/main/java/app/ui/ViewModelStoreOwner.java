package app.ui;

/**
 * Anything that can supply a ViewModelStore.
 */
public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
