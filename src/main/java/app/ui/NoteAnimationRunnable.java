package app.ui;

import android.graphics.drawable.AnimationDrawable;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.NoteInfo;

/**
 * Type 0 swaps the card animation on a ConnectAnimDialog. Any other type writes object as a
 * NoteInfo to the database, with flag as the last argument.
 */
public final class NoteAnimationRunnable implements Runnable {
    public final boolean flag;
    public final int type;
    public final Object object;

    public NoteAnimationRunnable(final boolean flag, final int id, final Object value) {
        this.type = id;
        this.object = value;
        this.flag = flag;
    }

    @Override public void run() {
        switch (this.type) {
            case 0:
                ConnectAnimDialog dialog = ((ConnectAnimDialog) this.object);
                // flag false plays the dismiss animation, and true plays the show animation.
                if (!flag) {
                    AnimationDrawable awakeDrawable = (AnimationDrawable) dialog.context.getDrawable(R.drawable.anim_card_dismiss);
                    dialog.animImage.setImageDrawable(awakeDrawable);
                    awakeDrawable.start();
                } else {
                    AnimationDrawable awakeDrawable = (AnimationDrawable) dialog.context.getDrawable(R.drawable.anim_card_sahow);
                    dialog.animImage.setImageDrawable(awakeDrawable);
                    awakeDrawable.start();
                }
                // One second later a DelayedAction2 with code 17 is posted, holding this runnable.
                dialog.animImage.postDelayed(new DelayedAction2(this, 17), 1000L);
                break;
            default:
                NoteInfo noteInfo = ((NoteInfo) this.object);
                MyApplication.getInstance().getDatabaseUtil().updateNote(noteInfo, false, flag);
                break;
        }
    }
}
