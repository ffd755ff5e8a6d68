/*
 * Computes a size as a fixed fraction of a rectangle's shorter side; for example, ratio 0.25 on a
 * 200 by 100 rect gives 25. Instances compare and hash by ratio alone.
 */
package app.ui;

import android.graphics.RectF;

import java.util.Arrays;

public final class RelativeCornerSize implements RectValueProvider {
    public final float ratio;

    public RelativeCornerSize(float f) {
        this.ratio = f;
    }

    @Override
    public final float computeValue(RectF rectF) {
        return Math.min(rectF.width(), rectF.height()) * this.ratio;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RelativeCornerSize)) {
            return false;
        }
        // This is a plain float comparison, so a NaN ratio never equals another instance.
        return this.ratio == ((RelativeCornerSize) obj).ratio;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Float.valueOf(this.ratio)});
    }

    @Override
    public final String toString() {
        // The int cast truncates, so 0.125 prints as 12%.
        return MiscUtils.appendIntAndString(new StringBuilder(), (int) (this.ratio * 100.0f), "%");
    }
}
