/*
 * Gives afterTextChanged an empty body, so edits made in the box cause no work from this watcher.
 */
package app.ui;

import android.text.Editable;

/**
 * Text watcher a DragEditText registers on itself. Typing needs no handling here: the box text is
 * read back into its TextBeen when the box is refreshed or saved.
 */
public final class TextChangeWatcher extends SimpleTextWatcher {
    @Override
    public void afterTextChanged(Editable editable) {
    }
}
