/*
 * End-icon delegate for a password visibility toggle. Attaching an edit text, a text change and a
 * state change all end in resetEndIconMode, which refreshes the icon from the current state. The
 * icon counts as custom whenever the attached text is not masked by a
 * PasswordTransformationMethod, and cleanup puts masking back on password fields.
 */
package app.ui;

import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.R$drawable;
import com.google.android.material.R$string;

public final class PasswordToggleEndIconDelegate extends EndIconDelegate2 {

    /**
     * Null until onEditTextAttached runs, and may be set back to null by it.
     */
    @Nullable public EditText editText;
    public int endIconDrawableId;
    /**
     * Built once per delegate, so getIconClickListener hands back the same listener each time.
     */
    public final ClickDispatcher onClickListener = new ClickDispatcher(this, 7);

    public PasswordToggleEndIconDelegate(@NonNull EndIconHost endIconHost, int customEndIconDrawableId) {
        super(endIconHost);
        endIconDrawableId = R$drawable.design_password_eye; // Default icon;
        // Zero means no custom icon, so passing 0 keeps the default eye drawable.
        if (customEndIconDrawableId != 0) {
            endIconDrawableId = customEndIconDrawableId;
        }
    }

    @Override
    public final void onEditTextAttached(@Nullable EditText editText) {
        this.editText = editText;
        resetEndIconMode();
    }

    @Override
    public final void onTextChanged() {
        // A text change keeps the current transformation, so the visibility chosen with the
        // toggle stays after typing; only the icon state is refreshed.
        resetEndIconMode();
    }

    @Override
    public final void onStateChanged() {
        resetEndIconMode();
    }

    @Override
    public final boolean isPasswordToggle() {
        return true;
    }

    @Override
    public final boolean isCustomEndIcon() {
        // True when no edit text is attached or its text is shown plainly; false only while
        // masking is on.
        return !(editText != null
                && editText.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Override
    public final void onCleanup() {
        // Re-applies masking only when the input type equals one of the four password variation
        // constants.
        if (this.editText != null
                && (this.editText.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD
                || this.editText.getInputType() == InputType.TYPE_NUMBER_VARIATION_PASSWORD
                || this.editText.getInputType() == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD
                || this.editText.getInputType()
                == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
            this.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    public final View.OnClickListener getIconClickListener() {
        return onClickListener;
    }

    @Override
    public final int getIconDrawableRes(){
        return endIconDrawableId;
    }

    @Override
    public final int getIconContentDescriptionRes() {
        return R$string.password_toggle_content_description;
    }
}
