/*
 * Stateless static helper: interpolate scales the distance from start to end by the fraction and
 * adds origin, which need not equal start.
 */
package app.ui;

/**
 * Linear interpolation for slider positions.
 */
public final class ProgressMath {
    private ProgressMath() {
    }

    /**
     * The point at fraction of the way from start to end: (end - start) * fraction + origin, where origin is
     * normally start. For end 100, start 20 and fraction 0.5 that is 60.
     */
    public static float interpolate(float end, float start, float fraction, float origin) {
        return (end - start) * fraction + origin;
    }
}
