/*
 * Checks a renamed note when its title field loses focus. Empty text and a name another note
 * already has are both rejected with a toast, and the old desc is put back; a changed, unused name
 * is stored on the NoteInfo and written through the database util. Unchanged text writes nothing.
 */
package app.ui;

import android.view.View;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.NoteInfo;

public final class NoteTitleFocusListener implements View.OnFocusChangeListener {
    public final NoteInfo info;
    public final NoteListAdapter2 owner;
    public final NoteViewHolder holder;

    public NoteTitleFocusListener(NoteListAdapter2 owner, NoteViewHolder holder, NoteInfo noteInfo) {
        this.owner = owner;
        this.holder = holder;
        this.info = noteInfo;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        final KeyboardAwareView keyboardAwareView = this.owner.keyboardView;
        // Gaining focus does nothing; all the work happens on focus loss.
        if (!hasFocus) {
            // baseEditText and noteItemView are the same holder field, read through two types.
            BaseEditText baseEditText = this.holder.noteItemView;
            final NoteItemView noteItemView = this.holder.noteItemView;
            String text = baseEditText.getText().toString();
            if (text.length() > 0) {
                NoteInfo noteInfo = this.info;
                if (!noteInfo.getDesc().equals(noteItemView.getText().toString())) {
                    DefaultPageHolder presenter = keyboardAwareView.getPresenter();
                    String desc = noteItemView.getText().toString();
                    presenter.getClass();
                    // a note with the same name already exists: restore the old one
                    if (MyApplication.getInstance().getDatabaseUtil().isExitNoteDesc(desc)) {
                        keyboardAwareView.showToast(keyboardAwareView.getResources().getString(R.string.note_name));
                        noteItemView.setText(noteInfo.getDesc());
                    } else {
                        // desc is set on the object before updateNote, so the stored note carries
                        // the new name.
                        noteInfo.setDesc(noteItemView.getText().toString());
                        keyboardAwareView.getPresenter().getClass();
                        MyApplication.getInstance().getDatabaseUtil().updateNote(noteInfo, false, true);
                    }
                }
            } else {
                keyboardAwareView.showToast(keyboardAwareView.getResources().getString(R.string.note_name_must_not_empty));
                noteItemView.setText(this.info.getDesc());
            }
            // Runs after every branch, so the keyboard closes whether the rename was kept or
            // reverted.
            KeyboardUtil.setKeyboardShown(keyboardAwareView, false, noteItemView);
        }
    }
}
