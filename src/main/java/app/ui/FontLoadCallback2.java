/*
 * A callback that applies a loaded typeface to a TextView held only through a weak reference. On
 * API 28 and above, when a weight other than -1 was given, the typeface is first rebuilt with that
 * weight and with italics taken from style bit 2. Nothing happens once the target is inactive.
 * Otherwise the result is stored as the target's pendingTypeface and set on the view, unless the
 * view has been collected.
 */
package app.ui;

import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class FontLoadCallback2 extends DrawableUtils {
    public final TextStyleTarget target;
    public final int weight;
    public final int style;
    public final WeakReference viewRef;

    public FontLoadCallback2(TextStyleTarget textStyleTarget, int i, int i2, WeakReference weakReference) {
        this.target = textStyleTarget;
        this.weight = i;
        this.style = i2;
        this.viewRef = weakReference;
    }

    @Override
    public final void onTypefaceLoaded(Typeface typeface) {
        Typeface adjustedTypeface = typeface;
        if (Build.VERSION.SDK_INT >= 28 && this.weight != -1) {
            int deviceWeight = this.weight;
            // Typeface.ITALIC is 2, so both ITALIC and BOLD_ITALIC (3) request italics.
            boolean isItalic = (this.style & 2) != 0;
            adjustedTypeface = TypefaceFactory.createTypeface(adjustedTypeface, deviceWeight, isItalic);
        }
        TextStyleTarget textStyleTarget = this.target;
        if (!textStyleTarget.active) {
            return;
        }
        textStyleTarget.pendingTypeface = adjustedTypeface;
        TextView textView = (TextView) this.viewRef.get();
        if (textView != null) {
            // An attached view gets the typeface through a runnable posted to its queue. A
            // detached view is updated directly.
            if (textView.isAttachedToWindow()) {
                int style = this.target.textStyle;
                textView.post(new ActionRunnable(textView, adjustedTypeface, style));
            } else {
                textView.setTypeface(adjustedTypeface, this.target.textStyle);
            }
        }
    }

    @Override
    public final void onStatusChanged(int i) {
        return;
    }
}
