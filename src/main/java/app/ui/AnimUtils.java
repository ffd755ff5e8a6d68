/*
 * Static helpers that blend numbers between two endpoints, plus shared interpolator instances
 * created once when the class loads.
 */
package app.ui;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public abstract class AnimUtils {
    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();
    public static final ModeInterpolator easeInInterpolator = new ModeInterpolator(1);
    public static final ModeInterpolator easeOutInterpolator = new ModeInterpolator(0);
    public static final ModeInterpolator defaultInterpolator = new ModeInterpolator(ModeInterpolator.DEFAULT_MODE);

    static {
        new DecelerateInterpolator();
    }

    public static float lerp(float f, float f2, float f3) {
        return MiscUtils.scaleOffset(f2, f, f3, f);
    }

    /**
     * Rounds the scaled difference before adding the start, so lerpInt(10, 20, 0.25f) computes
     * round(2.5) = 3 and returns 13; fractions outside 0..1 extrapolate past the endpoints.
     */
    public static int lerpInt(int i, int i2, float f) {
        return Math.round(f * ((float) (i2 - i))) + i;
    }

    /**
     * Clamps to f when f5 is at or below f3 and to f2 when it is at or above f4. Otherwise f5
     * becomes a fraction: clampedLerp(0, 100, 2, 6, 3) passes (3 - 2) / (6 - 2) = 0.25 to lerp.
     * When f3 equals f4, every f5 takes a clamp branch, so the division is never reached.
     */
    public static float clampedLerp(float f, float f2, float f3, float f4, float f5) {
        if (f5 <= f3) {
            return f;
        }
        if (f5 >= f4) {
            return f2;
        }
        return lerp(f, f2, (f5 - f3) / (f4 - f3));
    }
}
