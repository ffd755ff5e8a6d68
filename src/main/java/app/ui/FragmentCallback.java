/*
 * Callback with a single method that receives a Fragment, usable as a lambda target.
 */
package app.ui;

import androidx.fragment.app.Fragment;

public interface FragmentCallback {
    void onFragment(Fragment fragment);
}
