/*
 * Implements TextWatcher with empty before-change and on-change hooks, leaving afterTextChanged to
 * subclasses; onTextChanged is final, so it cannot be overridden.
 */
package app.ui;

import android.text.TextWatcher;

public abstract class SimpleTextWatcher implements TextWatcher {
    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }
}
