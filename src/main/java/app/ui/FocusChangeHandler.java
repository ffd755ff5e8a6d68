/*
 * One focus listener class serves four screens, and the mode chosen at construction decides how
 * the stored listener is cast and how a focus change is handled. Modes 0, 1 and 2 cast it to
 * EmailRegisterLauncher, FeedbackActivity and NoteEditActivity2. Every other mode casts it to
 * ColorPickerPanel, so a mismatched mode and listener throws ClassCastException on the first focus
 * change.
 */
package app.ui;

import android.view.View;

public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final int mode;
    public final View.OnClickListener listener;

    public FocusChangeHandler(View.OnClickListener onClickListener, int mode) {
        this.mode = mode;
        this.listener = onClickListener;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.mode) {
            case 0:
                EmailRegisterLauncher emailRegisterLauncher = (EmailRegisterLauncher) this.listener;
                if (!hasFocus) {
                    // When focus is lost, a non-empty password that matches MATCHES after trimming
                    // hides the error label, and a non-empty one that does not match shows it. An
                    // empty field leaves the label unchanged.
                    boolean matches = emailRegisterLauncher.mPwEd.getText().toString().trim().matches(EmailRegisterLauncher.MATCHES);
                    boolean hasText = emailRegisterLauncher.mPwEd.getText().toString().length() > 0;
                    if (hasText && matches) {
                        // INVISIBLE keeps the label's layout space, unlike GONE.
                        emailRegisterLauncher.mErrorPwdText.setVisibility(View.INVISIBLE);
                        return;
                    } else if (hasText) {
                        emailRegisterLauncher.mErrorPwdText.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        return;
                    }
                }
                return;
            case 1:
                FeedbackActivity feedbackActivity = (FeedbackActivity) this.listener;
                StringBuilder sb = new StringBuilder();
                // Mode 1 only logs the current media count and ignores the focus direction; for
                // example, 3 items gives the message "3".
                sb.append("");
                sb.append(feedbackActivity.mAdapter.medias.size());
                LogUtil.log("feebackCount", sb.toString());
                return;
            case 2:
                NoteEditActivity2 noteEditActivity2 = (NoteEditActivity2) this.listener;
                if (hasFocus) {
                    // Graffiti drawing is turned off while the page number field is being edited
                    if (NoteEditActivity2.getPageAdapter(noteEditActivity2) != null && NoteEditActivity2.getPageAdapter(noteEditActivity2).notePage != null) {
                        NoteEditActivity2.getPageAdapter(noteEditActivity2).notePage.getNotePageLayout().getGraffitiView().setGraffitiEnable(false);
                        return;
                    }
                    return;
                }
                // When the page field loses focus, the follow-up runs 100 ms later through
                // DelayedAction mode 8.
                noteEditActivity2.mCurrentPageEd.postDelayed(new DelayedAction(this, 8), 100L);
                return;
            default:
                ColorPickerPanel popupDialogHolder = (ColorPickerPanel) this.listener;
                // The soft keyboard is hidden only when focus is lost while the panel is not
                // showing.
                if (hasFocus || popupDialogHolder.isShowing()) {
                    return;
                }
                KeyboardUtil.setSoftInputVisible(popupDialogHolder.activity, false, null);
                return;
        }
    }
}
