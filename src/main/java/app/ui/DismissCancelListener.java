/*
 * Forwards a dialog cancel to the DialogFragment's own onCancel, passing the fragment's stored
 * dialog rather than the interface it received.
 */
package app.ui;

import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

public final class DismissCancelListener implements DialogInterface.OnCancelListener {
    public final DialogFragment fragment;

    public DismissCancelListener(DialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        DialogFragment fragment = this.fragment;
        // With no stored dialog the cancel is dropped, and the fragment's onCancel is not called.
        if (fragment.mDialog != null) {
            fragment.onCancel(fragment.mDialog);
        }
    }
}
