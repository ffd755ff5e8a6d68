/*
 * Registers an activity result launcher for a fragment when registerLauncher runs. The fragment
 * supplies a fresh result key, the supplier yields the registry whose registration call takes that
 * key, the fragment, the StateStore and the options, and the returned launcher is published
 * through the shared AtomicReference for other holders to read.
 */
package app.ui;

import androidx.fragment.app.Fragment;

import java.util.concurrent.atomic.AtomicReference;

import app.ui.Ou3007OOO;
import app.ui.u3007OO0;

public final class ActivityResultRegistrar extends ResultRegistrarBase {
    public final Fragment fragment;
    public final ResultSupplier registryProvider;
    public final AtomicReference launcherRef;
    public final StateStore callback;
    public final Ou3007OOO options;

    public ActivityResultRegistrar(Fragment fragment, ResultSupplier supplier, AtomicReference reference, StateStore store, Ou3007OOO callback) {
        this.fragment = fragment;
        this.registryProvider = supplier;
        this.launcherRef = reference;
        this.callback = store;
        this.options = callback;
    }

    @Override
    public final void registerLauncher() {
        Fragment fragment = this.fragment;
        String key = fragment.generateActivityResultKey();
        u3007OO0 launcher = registryProvider.apply().〇o0〇o0(key, fragment, callback, options);
        launcherRef.set(launcher);
    }
}
