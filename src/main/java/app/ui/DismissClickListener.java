/*
 * A click handler whose only action is dismissing the held dialog; kind is stored but never read
 * here.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Button that only closes its dialog (the "confirm" of a message dialog, the "cancel" of a
 * confirmation). kind tells the call sites apart; every kind closes the dialog.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int kind;

    /**
     * dialog must not be null, or the first click throws.
     */
    public DismissClickListener(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
