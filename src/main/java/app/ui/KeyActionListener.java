/*
 * Runs a note search when Enter is pressed in SearchActivity's search field.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter key of the search field of SearchActivity (kind 2): while the field has focus, focus is
 * dropped, the keyboard closes and the search runs with the field's text. The key event is never
 * consumed, so one Enter arriving as several events searches only once.
 */
public final class KeyActionListener implements View.OnKeyListener {

    public final SearchActivity activity;
    public final int kind;

    public KeyActionListener(SearchActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // The key action is not checked, so both key-down and key-up match; clearing focus on the
        // first event makes the second fail the hasFocus test.
        if (keyCode == KeyEvent.KEYCODE_ENTER && activity.mSearchEd.hasFocus()) {
            activity.mSearchEd.clearFocus();
            KeyboardUtil.setSoftInputVisible(activity, false, null);
            activity.mNoteSearchFragment.search(activity.mSearchEd.getText().toString());
        }
        // Returning false lets the field still handle the key itself.
        return false;
    }
}
