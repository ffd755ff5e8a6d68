/*
 * Toggles a clear button's visibility after every text change, picking the button from the owner's
 * type and field number. The field number matters only for EmailLoginActivity, where 0 selects the
 * e-mail button and any other value selects the password button.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows a field's clear (or show-password) button only while the field has text. The owner and
 * field pick the button: EmailLoginActivity 0 e-mail, 1 password; ChangeBondPhoneActivity 0 phone.
 */
public final class InputTextWatcher implements TextWatcher {

    public final Object owner;
    public final int field;

    public InputTextWatcher(EmailLoginActivity activity, int field) {
        this.owner = activity;
        this.field = field;
    }

    public InputTextWatcher(ChangeBondPhoneActivity activity, int field) {
        this.owner = activity;
        this.field = field;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        View button;
        if (owner instanceof EmailLoginActivity) {
            EmailLoginActivity activity = (EmailLoginActivity) owner;
            button = field == 0 ? activity.mClearEmBtn : activity.mClearPwBtn;
        } else {
            // Any owner that is not an EmailLoginActivity is treated as a ChangeBondPhoneActivity.
            button = ((ChangeBondPhoneActivity) owner).mClearPhoneBtn;
        }
        // A null button leaves nothing to toggle.
        if (button == null) {
            return;
        }
        // Only GONE and VISIBLE are switched, so a button made INVISIBLE elsewhere stays so.
        if (editable.length() > 0) {
            if (button.getVisibility() == View.GONE) {
                button.setVisibility(View.VISIBLE);
            }
        } else if (button.getVisibility() == View.VISIBLE) {
            button.setVisibility(View.GONE);
        }
    }
}
