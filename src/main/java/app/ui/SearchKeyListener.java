/*
 * onKey casts the owner by kind and reacts only to Enter or, for the other kinds, to key-down
 * events; returning false in every branch lets the view's own key handling run afterwards.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key listener of several text fields and popups; the kind picks the owner:
 * 0 NoteEditActivity2 page number field: Enter ends the edit (focus loss re-enables drawing, the
 * text watcher has already moved to the page);
 * 1 NoteSelectActivity search field: Enter runs the search once;
 * 3 ActivityPopupWindow: key presses reach the tablet hot keys.
 * The event is never consumed.
 */
public final class SearchKeyListener implements View.OnKeyListener {
    public final Object owner;
    public final int kind;

    public SearchKeyListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (this.kind) {
            case 0: {
                NoteEditActivity2 activity = (NoteEditActivity2) this.owner;
                // The focus check skips Enter events that arrive after the first one has already
                // cleared focus.
                if (keyCode == KeyEvent.KEYCODE_ENTER && activity.mCurrentPageEd.hasFocus()) {
                    activity.mCurrentPageEd.clearFocus();
                    KeyboardUtil.setSoftInputVisible(activity.context, false, null);
                }
                return false;
            }
            case 1: {
                NoteSelectActivity activity = (NoteSelectActivity) this.owner;
                // One Enter press can arrive as several events; focus is cleared on the first, so
                // the search runs once.
                if (keyCode == KeyEvent.KEYCODE_ENTER && activity.mSearchEd.hasFocus()) {
                    activity.mSearchEd.clearFocus();
                    KeyboardUtil.setSoftInputVisible(activity.context, false, null);
                    // The search gets the field's whole text, after the keyboard is hidden.
                    activity.mNoteSearchFragment.search(activity.mSearchEd.getText().toString());
                }
                return false;
            }
            // Every kind other than 0 and 1 lands here; only key-down is forwarded, so each press
            // reaches the hot keys once rather than again on key-up.
            default: {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    TabletHelper.handleMenuAction(keyCode, this.owner);
                }
                return false;
            }
        }
    }
}
