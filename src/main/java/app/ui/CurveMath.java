/*
 * Drawable base with static helpers that shift a position by the part of an offset lying outside a
 * 45-degree arc, that is the offset times one minus cos 45, about 0.293.
 */
package app.ui;

import android.graphics.drawable.Drawable;

public abstract class CurveMath extends Drawable {

    public static final double COS_45 = Math.cos(Math.toRadians(45));

    public static float offsetByCurve(float position, float offset, boolean onCurve) {
        if (onCurve) {
            position += offset * (1 - COS_45);
        }
        return position;
    }

    /**
     * For position 10 and offset 10 on the curve, offsetByCurve gives about 12.93 and this gives
     * about 17.93; off the curve they give 10 and 15.
     */
    public static float weightedOffset(float position, float offset, boolean onCurve) {
        if (onCurve) {
            return (float) ((1 - COS_45) * offset + position * 1.5f);
        }
        return position * 1.5f;
    }
}
