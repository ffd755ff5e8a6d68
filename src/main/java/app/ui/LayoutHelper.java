/*
 * Adjusts Android 14 stylus handwriting for editor fields, either by resizing a view's handwriting
 * area or by turning automatic handwriting off.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

/**
 * Stylus handwriting settings of the editor's text fields, for Android 14 (API 34) and later,
 * where a stylus on an EditText starts the system's handwriting input.
 */
public final class LayoutHelper {

    /**
     * Moves the edges of the view's handwriting area by the given offsets (negative values pull
     * them in): horizontal on the left and top, vertical on the right and bottom, so strokes on the
     * drag handles in the padding drag the box instead of starting handwriting.
     */
    public static void applyOffsets(View view, float horizontal, float vertical) {
        // Both methods exist only from API 34, so callers must check the SDK level first. Example:
        // (-10, -20) gives left and top -10, and right and bottom -20.
        view.setHandwritingBoundsOffsets(horizontal, horizontal, vertical, vertical);
    }

    /**
     * Keeps the pen's strokes on a small input field from being taken as system handwriting; the
     * field still opens the soft keyboard.
     */
    public static void applyImeFix(EditText editText) {
        editText.setAutoHandwritingEnabled(false);
    }
}
