/*
 * Runs edited text through TextFilterManager as the user types, deferring the work when the
 * manager is not yet ready. onTextChanged handles each insertion according to the manager's load
 * state. restoreSelection reprocesses a whole field and then puts back the cursor or selection it
 * had before processing.
 */
package app.ui;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

public final  class EditTextSelectionWatcher implements TextWatcher {
    public final EditText editText;
    public EditTextRunnable delegate;
    /**
     * Starts true; when false, typing is ignored.
     */
    public boolean enabled;

    public EditTextSelectionWatcher(EditText editText) {
        this.editText = editText;
        this.enabled = true;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Skips layout-editor previews, where the filter manager is not usable.
        if (editText.isInEditMode()) {
            return;
        }
        // Does nothing when the manager does not exist yet, or for pure deletions such as removing
        // 3 chars and inserting 1 (before 3 > count 1), or when the text cannot carry spans.
        if (!this.enabled || TextFilterManager.instance == null || before > count || !(s instanceof Spannable)) {
            return;
        }
        switch (TextFilterManager.getInstance().getLoadState()) {
            case 0:
            case 3:
                TextFilterManager textFilterManager = TextFilterManager.getInstance();
                // One runnable is created lazily and reused, so repeated edits before loading
                // completes register the same object.
                if (this.delegate == null) {
                    this.delegate = new EditTextRunnable(this.editText);
                }
                textFilterManager.registerInitCallback(this.delegate);
                return;
            case 1:
                // Only the freshly inserted range is processed: start 5 and count 2 cover chars 5
                // to 7.
                TextFilterManager.getInstance().process((Spannable) s, start, start + count);
                return;
            case 2:
        }
    }

    public static void restoreSelection(EditText editText, int op) {
        // Acts only for op 1 and only on a non-null field that is attached to a window.
        if (
                op == 1
                        && editText != null
                        && editText.isAttachedToWindow()
        ) {
            Editable editable = editText.getEditableText();

            // Selection is captured before processing so it can be re-applied afterwards; a
            // missing bound reads as -1.
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);

            TextFilterManager.getInstance().process(editable, 0, editable == null ? 0 : editable.length());

            // Restores the full range when both bounds survive, otherwise collapses to whichever
            // bound exists.
            if (selectionStart >= 0 && selectionEnd >= 0) {
                Selection.setSelection(editable, selectionStart, selectionEnd);
            } else if (selectionStart >= 0) {
                Selection.setSelection(editable, selectionStart);
            } else if (selectionEnd >= 0) {
                Selection.setSelection(editable, selectionEnd);
            }
        }
    }
}
