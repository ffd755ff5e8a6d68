/*
 * Adds emoji handling to a TextView by delegating to an EmojiViewHelper, but only once
 * TextFilterManager.instance exists.
 */
package app.ui;

import android.text.InputFilter;
import android.widget.TextView;

public final class EmojiEditTextHelper extends KeyboardUtil {
    public final EmojiViewHelper helper;

    public EmojiEditTextHelper(TextView textView) {
        helper = new EmojiViewHelper(textView);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (TextFilterManager.instance == null) {

            // With no manager yet, the request is dropped and the helper's flag is left as it was.
            return;
        }
        helper.setEnabled(enabled);
    }

    @Override
    public void setEnabledSafely(boolean enabled) {
        if (TextFilterManager.instance == null) {
            // Only the flag is recorded, so isEnabled reports it even though the view is
            // untouched.
            helper.enabled = enabled;
            return;
        }
        helper.setEnabledSafely(enabled);
    }

    @Override
    public boolean isEnabled() {
        return helper.enabled;
    }

    @Override
    public InputFilter[] filterInputs(InputFilter[] inputFilters) {
        if (TextFilterManager.instance == null) {

            // The filters come back unchanged, so no emoji filter is added.
            return inputFilters;
        }
        return helper.filterInputs(inputFilters);
    }
}
