/*
 * Runs one UI step on an in-place title cell, chosen by the mode fixed at construction. The task
 * keeps its cell and mode and reads the context from the cell only when it runs.
 */
package app.ui;

import android.content.Context;

import com.lordalix.hinotes.R;

/**
 * UI steps after a note title was edited in place (DelayedAction2 code 0). Mode 1: the title is
 * already used by another note, so the error is shown and the field reverts to the stored title.
 * Mode 0, run on every path: the field loses focus and the keyboard closes.
 */
public final class NoteItemViewTask implements Runnable {

    public final DelayedAction2 action;
    public final NoteItemView itemView;
    public final int mode;

    public NoteItemViewTask(DelayedAction2 action, NoteItemView itemView, int mode) {
        this.action = action;
        this.itemView = itemView;
        this.mode = mode;
    }

    @Override
    public void run() {
        // The title field lives in the note list screen, so its context is that activity.
        Context context = itemView.getContext();
        // Mode 1 returns without touching focus or the keyboard, so any mode other than 1 is what
        // clears them.
        switch (mode) {
            case 1:
                // The toast needs a BaseActivity; from any other context the message is skipped,
                // but the title still reverts.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).showToast(context.getString(R.string.replace_title_exits));
                }
                // With no bound note there is no stored title to restore, so the field keeps its
                // edited text.
                if (itemView.getNoteInfo() != null) {
                    itemView.setText(itemView.getNoteInfo().getDesc());
                }
                return;
            default:
                itemView.clearFocus();
                KeyboardUtil.setKeyboardVisible(context, false, itemView);
                return;
        }
    }
}
