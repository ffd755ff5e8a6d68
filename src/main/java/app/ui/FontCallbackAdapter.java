/*
 * Receives font loading results for a TextAppearance. On success it stores the loaded typeface
 * combined with the appearance's textStyle, marks the font resolved, and passes it to the
 * KeyboardUtil callback with false. On failure it marks the font resolved and passes the reason
 * code on.
 */
package app.ui;

import android.graphics.Typeface;

public final class FontCallbackAdapter extends DrawableUtils {
    public final KeyboardUtil callback;
    public final TextAppearance styleHolder;

    public FontCallbackAdapter(TextAppearance textAppearance, KeyboardUtil keyboardUtil) {
        this.styleHolder = textAppearance;
        this.callback = keyboardUtil;
    }

    @Override // app.ui.DrawableUtils
    public final void onFontRetrieved(Typeface typeface) {
        TextAppearance textAppearance = this.styleHolder;
        textAppearance.typeface = Typeface.create(typeface, textAppearance.textStyle);
        textAppearance.fontResolved = true;
        this.callback.notifyTypeface(textAppearance.typeface, false);
    }

    @Override // app.ui.DrawableUtils
    public final void onFontRetrievalFailed(int i) {
        // Marked resolved even on failure so the font is not treated as still pending.
        this.styleHolder.fontResolved = true;
        this.callback.notifyStatus(i);
    }
}
