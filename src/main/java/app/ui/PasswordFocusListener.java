/*
 * Checks a password field when it loses focus and shows a format-error toast if its text is
 * non-empty but the trimmed text fails EmailRegisterLauncher.MATCHES.
 */
package app.ui;

import android.view.View;
import com.lordalix.hinotes.R;

public final class PasswordFocusListener implements View.OnFocusChangeListener {
    /**
     * A kind of 0 checks the first password field, and any other value checks the second.
     */
    public final int kind;
    public final ResetPasswordActivity target;

    public PasswordFocusListener(ResetPasswordActivity resetPasswordActivity, int i) {
        this.kind = i;
        this.target = resetPasswordActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        // Both branches use the same logic and differ only in the field they check.
        switch (this.kind) {
            case 0:
                // Gaining focus does nothing; the check runs only when focus leaves the field.
                if (z) {
                    return;
                }
                ResetPasswordActivity resetPasswordActivity = this.target;
                boolean matches = resetPasswordActivity.mPwd1Ed.getText().toString().trim().matches(EmailRegisterLauncher.MATCHES);
                // This reduces to non-empty and not matching, so an empty field never shows the
                // toast. A whitespace-only entry counts as non-empty because only the match uses
                // the trimmed text.
                if ((resetPasswordActivity.mPwd1Ed.getText().toString().length() <= 0 || !matches) && resetPasswordActivity.mPwd1Ed.getText().toString().length() > 0) {
                    resetPasswordActivity.showToast(resetPasswordActivity.getString(R.string.password_format_invalid));
                    return;
                }
                return;
            default:
                if (z) {
                    return;
                }
                ResetPasswordActivity resetPasswordActivity2 = this.target;
                // Matches the first branch but reads mPwd2Ed.
                boolean matches2 = resetPasswordActivity2.mPwd2Ed.getText().toString().trim().matches(EmailRegisterLauncher.MATCHES);
                if ((resetPasswordActivity2.mPwd2Ed.getText().toString().length() <= 0 || !matches2) && resetPasswordActivity2.mPwd2Ed.getText().toString().length() > 0) {
                    resetPasswordActivity2.showToast(resetPasswordActivity2.getString(R.string.password_format_invalid));
                    return;
                }
                return;
        }
    }
}
