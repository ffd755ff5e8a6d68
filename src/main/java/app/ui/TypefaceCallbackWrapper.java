/*
 * Font-loading callback that applies a loaded typeface to a TextPaint and then forwards each event
 * to the wrapped callback.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

public final class TypefaceCallbackWrapper extends KeyboardUtil {
    public final TextAppearance fontHelper;
    public final Context context;
    public final KeyboardUtil delegate;
    public final TextPaint paint;

    public TypefaceCallbackWrapper(TextAppearance textAppearance, Context context, TextPaint textPaint, KeyboardUtil keyboardUtil) {
        this.fontHelper = textAppearance;
        this.context = context;
        this.paint = textPaint;
        this.delegate = keyboardUtil;
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
        // The paint is updated before forwarding, so the delegate already sees the new typeface
        // when it runs.
        this.fontHelper.applyToPaint(this.context, this.paint, typeface);
        this.delegate.onFontRetrieved(typeface, fontResolvedSynchronously);
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        // On failure the paint keeps its current typeface; only the delegate is told.
        this.delegate.onFontRetrievalFailed(reason);
    }
}
