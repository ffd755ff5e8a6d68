/*
 * Listener that holds a TextPaint set to text size 10, plus a static per-thread slot shared by all
 * instances.
 */
package app.ui;

import android.text.TextPaint;

public final class TextMeasurer implements Listener {
    public static final ThreadLocal textPaintCache = new ThreadLocal();
    public final TextPaint paint;

    public TextMeasurer() {
        TextPaint textPaint = new TextPaint();
        this.paint = textPaint;
        textPaint.setTextSize(10.0f);
    }
}
