/*
 * Turns dp into pixels using the system Resources, so it needs no Context and follows the device's
 * default display density.
 */
package app.ui;

import android.content.res.Resources;

/**
 * Converts density-independent pixels to screen pixels with the system display density.
 */
public final class UnitConverter {
    private UnitConverter() {
    }

    /** dp to px, rounded: 50 dp is 150 px at density 3. */
    public static int convert(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
