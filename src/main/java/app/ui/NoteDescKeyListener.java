/*
 * Key listener for a note's description field. On an Enter key-down it checks the edited text and
 * either reverts it or saves it through the application's database helper, then hides the
 * keyboard. An empty entry, or one that the duplicate lookup reports as already in use, shows a
 * toast and restores the stored description; unchanged text is left as it is. It always returns
 * false, so the key event is not consumed.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.NoteInfo;

public final class NoteDescKeyListener implements View.OnKeyListener {
    public final NoteListAdapter2 owner;
    public final NoteViewHolder views;
    public final NoteInfo note;

    public NoteDescKeyListener(NoteListAdapter2 owner, NoteViewHolder noteEditViews, NoteInfo noteInfo) {
        this.owner = owner;
        this.views = noteEditViews;
        this.note = noteInfo;
    }

    @Override
    public final boolean onKey(View viewObj, int i, KeyEvent keyEvent) {
        KeyboardAwareView activity = this.owner.keyboardView;
        boolean z = false;
        // Enter pressed: commit the edited description
        if ((i == KeyEvent.KEYCODE_ENTER) && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            BaseEditText baseEditText = this.views.noteItemView;
            // baseEditText and noteItemView both read the same views.noteItemView field, so the
            // length check and the later reads see the same text.
            NoteItemView noteItemView = this.views.noteItemView;
            // Only length 0 counts as empty, so text made only of whitespace passes this check.
            if (baseEditText.getText().toString().length() <= 0) {
                z = true;
            }
            NoteInfo noteInfo = this.note;
            if (z) {
                activity.showToast(activity.getResources().getString(R.string.title_cannot_empty));
                noteItemView.setText(noteInfo.getDesc());
            } else if (!noteInfo.getDesc().equals(noteItemView.getText().toString())) {
                String descTxt = noteItemView.getText().toString();
                if (MyApplication.getInstance().getDatabaseUtil().isExitNoteDesc(descTxt)) {
                    activity.showToast(activity.getResources().getString(R.string.replace_title_exits));
                    noteItemView.setText(noteInfo.getDesc());
                } else {
                    noteInfo.setDesc(noteItemView.getText().toString());
                    // The description is set on the note object in memory before updateNote
                    // persists it.
                    MyApplication.getInstance().getDatabaseUtil().updateNote(noteInfo, false, true);
                }
            }
            // The keyboard is hidden on every Enter key-down, whether the edit was saved, rejected
            // or unchanged.
            KeyboardUtil.setKeyboardVisible(activity, false, noteItemView);
        }
        return false;
    }
}
