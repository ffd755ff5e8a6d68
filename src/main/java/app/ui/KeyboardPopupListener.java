/*
 * Listener for keyboard visibility and popup dismissal that acts on its NoteEditActivity2 owner
 * according to kind. With kind 0 it tracks the keyboard: the height is stored in owner.mKeyHeight
 * on show and reset to 0 on hide. With any other kind, show is ignored and hide starts a new
 * thread running DelayedAction2 action 0. Dismissal finishes the owner for every kind.
 */
package app.ui;

public final class KeyboardPopupListener implements FocusClearListener, OnDismissListener {
    public final int kind;
    public final NoteEditActivity2 owner;
    /**
     * List screen whose in-place note rename is saved when the keyboard hides (DelayedAction2
     * action 0 reads it); null for the editor listeners.
     */
    public KeyboardAwareView activity;

    public KeyboardPopupListener(NoteEditActivity2 noteEditActivity, int i) {
        this.kind = i;
        this.owner = noteEditActivity;
    }

    @Override
    public void onKeyboardHidden() {
        switch (this.kind) {
            case 0:
                this.owner.mKeyHeight = 0;
                return;
            default:
                // The work runs on a separate thread, not on the thread that reported the keyboard
                // hiding.
                new Thread(new DelayedAction2(this, 0)).start();
                return;
        }
    }

    @Override
    public void onDismiss() {
        this.owner.finish();
    }

    @Override
    public void onKeyboardShown(int height) {
        switch (this.kind) {
            case 0:
                this.owner.mKeyHeight = height;
                return;
            default:
                return;
        }
    }

    private final void handleCode(int i) {
    }
}
