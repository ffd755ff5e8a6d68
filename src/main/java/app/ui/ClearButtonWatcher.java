/*
 * TextWatcher that switches a clear button on EmailLoginActivity between GONE and VISIBLE, based
 * on the text length after each edit. One class serves both fields: the int given to the
 * constructor selects mClearEmBtn when it is 0 and mClearPwBtn otherwise.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public final class ClearButtonWatcher implements TextWatcher {
    public final EmailLoginActivity owner;
    public final int switching_field;

    public ClearButtonWatcher(EmailLoginActivity emailLoginActivity, int i) {
        this.switching_field = i;
        this.owner = emailLoginActivity;
    }

    private final void onBeforeChangeNoop(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void onChangeCountNoop(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void onChangeEndNoop(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void onChangeStartNoop(int i, int i2, int i3, CharSequence charSequence) {
    }

    // Shows the clear button only while the field has text
    @Override
    public final void afterTextChanged(Editable editable) {
        EmailLoginActivity emailLoginActivity = this.owner;
        switch (this.switching_field) {
            case 0:
                // Example: typing the first character (length 1) shows a gone button, and deleting
                // the last one (length 0) hides a visible one; edits that keep the length above 0
                // change nothing.
                if (editable.length() > 0) {
                    // Visibility only switches between GONE and VISIBLE, so an INVISIBLE button is
                    // left as it is.
                    if (emailLoginActivity.mClearEmBtn.getVisibility() == View.GONE) {
                        emailLoginActivity.mClearEmBtn.setVisibility(View.VISIBLE);
                    }
                } else if (emailLoginActivity.mClearEmBtn.getVisibility() == View.VISIBLE) {
                    emailLoginActivity.mClearEmBtn.setVisibility(View.GONE);
                }
                return;
            default:
                // Every nonzero selector lands here, so both 1 and 7 drive mClearPwBtn.
                if (editable.length() > 0) {
                    if (emailLoginActivity.mClearPwBtn.getVisibility() == View.GONE) {
                        emailLoginActivity.mClearPwBtn.setVisibility(View.VISIBLE);
                    }
                } else if (emailLoginActivity.mClearPwBtn.getVisibility() == View.VISIBLE) {
                    emailLoginActivity.mClearPwBtn.setVisibility(View.GONE);
                }
                return;
        }
    }

    /**
     * Both earlier callbacks are empty; visibility is decided only from the final Editable in
     * afterTextChanged.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
