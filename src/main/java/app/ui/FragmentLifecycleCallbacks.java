/*
 * Receives fragment lifecycle events, one hook per stage, each given the FragmentManager and the
 * Fragment involved. Every hook has an empty body except onFragmentViewCreated, which is abstract.
 * A subclass must therefore implement view creation and can override only the other stages it
 * needs.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public abstract class FragmentLifecycleCallbacks {
    public void onFragmentPreAttached(FragmentManager fm, Fragment f, Context context) {
    }

    public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
    }

    public void onFragmentPreCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
    }

    public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
    }

    /**
     * Kept as an empty deprecated hook; new code should not rely on it.
     */
    @Deprecated
    public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
    }

    /**
     * The only abstract hook, so every concrete subclass must handle the moment a fragment's view
     * is created.
     */
    public abstract void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState);

    public void onFragmentStarted(FragmentManager fm, Fragment f) {
    }

    public void onFragmentResumed(FragmentManager fm, Fragment f) {
    }

    public void onFragmentPaused(FragmentManager fm, Fragment f) {
    }

    public void onFragmentStopped(FragmentManager fm, Fragment f) {
    }

    public void onFragmentSaveInstanceState(FragmentManager fm, Fragment f, Bundle outState) {
    }

    public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
    }

    public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
    }

    public void onFragmentDetached(FragmentManager fm, Fragment f) {
    }
}
