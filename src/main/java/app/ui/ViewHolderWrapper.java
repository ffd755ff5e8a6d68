/*
 * Holds one FragmentLifecycleCallbacks in a final field and adds no behavior.
 */
package app.ui;

public final class ViewHolderWrapper {
    public final FragmentLifecycleCallbacks target;

    public ViewHolderWrapper(FragmentLifecycleCallbacks fragmentLifecycleCallbacks) {
        this.target = fragmentLifecycleCallbacks;
    }
}
