/*
 * Attached to a password field, it acts only after each edit and ignores the before and during
 * callbacks. afterTextChanged picks the button by index, where any value other than 0 means the
 * second button, and makes it visible for non-empty text and gone for empty text.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Watches a password field of ResetPasswordActivity (index 0 the first field, 1 the repeat) and
 * shows its show/hide button only while the field has text.
 */
public final class PasswordTextWatcher implements TextWatcher {
    public final ResetPasswordActivity activity;
    public final int index;

    public PasswordTextWatcher(ResetPasswordActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        View button = this.index == 0 ? this.activity.mShowPwd1Btn : this.activity.mShowPwd2Btn;
        int visibility = s.length() > 0 ? View.VISIBLE : View.GONE;
        // Skips setVisibility when nothing changes, so each keystroke does not re-apply the same
        // state.
        if (button.getVisibility() != visibility) {
            button.setVisibility(visibility);
        }
    }
}
