/*
 * Runs one of three UI actions on a NoteEditActivity2, chosen by the mode given to the
 * constructor. Mode 0 adds the guide toolbar to the content layout and places its content next to
 * the finger button. Mode 1 removes the guide and saves a preference so it is not shown again. Any
 * other mode is the resume check. It skips the first resume. On later resumes it compares the
 * graffiti view's size with the static GraffitiView canvas size and rebuilds the page when they
 * differ.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.widget.GraffitiView;
import com.lordalix.hinotes.widget.NoteEditLayout;

public final class NoteGuiTask implements Runnable {

    public final int mode;
    public final NoteEditActivity2 owner;

    public NoteGuiTask(NoteEditActivity2 noteEditActivity, int i) {
        this.mode = i;
        this.owner = noteEditActivity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Show the note guide, aligned with the right edge of the finger button
                final NoteEditActivity2 noteEditActivity = this.owner;
                NoteToolbar noteToolbar = new NoteToolbar(noteEditActivity.context);
                // The new toolbar is stored on the activity so that mode 1 can find it and remove
                // it later.
                noteEditActivity.mNoteGuiLayout = noteToolbar;
                noteEditActivity.mContentLayout.addView(noteToolbar);
                NoteToolbar noteToolbar2 = noteEditActivity.mNoteGuiLayout;
                View view = noteEditActivity.mFingerBtn;

                int[] iArr = new int[2];
                view.getLocationOnScreen(iArr);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) noteToolbar2.contentLayout.getLayoutParams();
                int guideWidth = DensityUtil.dpToPx(MyApplication.isPad() ? 403 : 261);
                layoutParams.topMargin = view.getTop();
                // This lines up the right edge of the guide with the right edge of the button. For
                // example, a button at screen x 900 that is 60 px wide, with a guide 700 px wide,
                // gives a left margin of 900 + 60 − 700 = 260.
                layoutParams.leftMargin = (iArr[0] + view.getWidth()) - guideWidth;
                noteToolbar2.contentLayout.setLayoutParams(layoutParams);
                return;
            case 1:
                NoteToolbar noteToolbar3 = this.owner.mNoteGuiLayout;
                // The guide is removed, and the preference written, only if mode 0 has created
                // one.
                if (noteToolbar3 != null) {
                    this.owner.mContentLayout.removeView(noteToolbar3);

                    SPUtil.putBoolean(SPKey.IS_SHOW_NOTE_GUI, false);
                }
                return;
            default:
                NoteEditActivity2 noteEditActivity3 = this.owner;
                // The first resume only clears the flag, so the size check runs only from the
                // second resume onward.
                if (noteEditActivity3.mIsFirstResume) {
                    noteEditActivity3.mIsFirstResume = false;
                } else if (!noteEditActivity3.isFinishing()) {
                    PageHolder getPageAdapter2 = NoteEditActivity2.getPageAdapter(noteEditActivity3);
                    if (getPageAdapter2 != null) {
                        NoteEditLayout editLayout = getPageAdapter2.currentLayout;
                        if (editLayout != null) {
                            // The canvas size changed: rebuild the page for the new size
                            if (!(GraffitiView.canvasWidth == editLayout.getNotePageLayout().getGraffitiView().getWidth() && GraffitiView.canvasHeight == editLayout.getNotePageLayout().getGraffitiView().getHeight())) {
                                GraffitiView.canvasWidth = editLayout.getNotePageLayout().getGraffitiView().getWidth();
                                GraffitiView.canvasHeight = editLayout.getNotePageLayout().getGraffitiView().getHeight();
                                editLayout.getNotePageLayout().getGraffitiView().computePageRect();
                                editLayout.getNotePageLayout().getGraffitiView().setPage(null);
                                editLayout.getNotePageLayout().getGraffitiView().markElementsForRecreate();
                            }
                            // Pending tasks are refreshed on every later resume, whether or not
                            // the size changed.
                            editLayout.getNotePageLayout().getGraffitiView().refreshPendingTasks();
                        }
                    }
                }
                return;
        }
    }
}
