/*
 * Wraps a fragment manager instance and exposes one call, executePending, which invokes 〇8OOO on
 * that manager's 〇o0〇o0 field.
 */
package app.ui;

public final class FragmentHolder {
    public final androidx.fragment.app.o0o8u3007 fragmentManager;

    public FragmentHolder(androidx.fragment.app.o0o8u3007 manager) {
        this.fragmentManager = manager;
    }

    public final void executePending() {
        this.fragmentManager.〇o0〇o0.〇8OOO();
    }
}
