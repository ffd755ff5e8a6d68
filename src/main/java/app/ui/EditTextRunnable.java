/*
 * Page action that hands its EditText, with flag 1, to EditTextSelectionWatcher.restoreSelection
 * on execute. Because the reference is weak, the view may arrive null.
 */
package app.ui;

import android.widget.EditText;

import java.lang.ref.WeakReference;

public final class EditTextRunnable extends PageAction {

    public final WeakReference editText;

    public EditTextRunnable(EditText editText) {
        this.editText = new WeakReference(editText);
    }

    @Override
    public final void execute() {
        EditTextSelectionWatcher.restoreSelection((EditText) editText.get(), 1);
    }
}
