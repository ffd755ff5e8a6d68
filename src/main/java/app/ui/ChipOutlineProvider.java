/*
 * Supplies a chip's outline from its shape object, falling back to a fully transparent outline
 * when the chip has none.
 */
package app.ui;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

public final class ChipOutlineProvider extends ViewOutlineProvider {
    public final Chip chip;

    public ChipOutlineProvider(Chip chip) {
        this.chip = chip;
    }

    @Override  // android.view.ViewOutlineProvider
    public final void getOutline(View view, Outline outline) {
        ChipShape shape = this.chip.〇oO;
        if (shape != null) {
            shape.getOutline(outline);
        } else {
            // Alpha 0 makes any shadow cast from this outline invisible.
            outline.setAlpha(0.0f);
        }
    }
}
