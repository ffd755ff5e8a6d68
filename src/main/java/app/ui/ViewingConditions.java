/*
 * Holds the parameters of a color appearance model's viewing conditions and builds a DEFAULT set
 * once in the static initializer. The initializer reads LogUtil's white point, background
 * luminance and RGB matrix, derives the adaptation, luminance and background factors, and passes
 * them to the constructor, which only stores them. All fields are final.
 */
package app.ui;

public final class ViewingConditions {

    public static final ViewingConditions DEFAULT;

    public final float backgroundRatio;
    public final float achromaticResponse;
    public final float nbb;
    public final float ncb;
    public final float surroundC;
    public final float surroundNc;
    public final float[] rgbScaling;
    public final float flLuminance;
    public final float flRoot;
    public final float nonlinearityZ;

    static {
        float[] whitePoint = LogUtil.whitePoint;

        float adaptingLuminance =
                (float) ((LogUtil.backgroundLuminance() * 63.66197723675813) / 100.0);

        float[][] m = LogUtil.rgbMatrix;

        // Multiplying the matrix by the white point gives the white's response in each channel,
        // one matrix row per channel.
        float rW = m[0][0] * whitePoint[0] + m[0][1] * whitePoint[1] + m[0][2] * whitePoint[2];
        float gW = m[1][0] * whitePoint[0] + m[1][1] * whitePoint[1] + m[1][2] * whitePoint[2];
        float bW = m[2][0] * whitePoint[0] + m[2][1] * whitePoint[1] + m[2][2] * whitePoint[2];

        // The condition compares two constants, so surroundC is always 0.69.
        float surroundC = 1.0f >= 0.9 ? 0.69f : 0.655f;

        // The value is clamped to 0..1; a larger adapting luminance makes the exponential smaller
        // and moves f toward 1.
        float f =
                1.0f
                        * (1.0f
                                - 0.2777778f * (float) Math.exp((-adaptingLuminance - 42.0f) / 92.0f));
        if (f > 1.0f) {
            f = 1.0f;
        } else if (f < 0.0f) {
            f = 0.0f;
        }

        // Each channel scale blends 100 over the white response with 1, weighted by f: f = 1 gives
        // 100/rW and f = 0 gives 1.
        float cR = (100.0f / rW) * f + 1.0f - f;
        float cG = (100.0f / gW) * f + 1.0f - f;
        float cB = (100.0f / bW) * f + 1.0f - f;
        float[] rgbScaling = new float[] {cR, cG, cB};

        // Example: an adapting luminance of 0 gives k = 1, k4 = 1 and k4F = 0, so flLuminance is
        // 0.
        float k = 1.0f / (5.0f * adaptingLuminance + 1.0f);
        float k4 = k * k * k * k;
        float k4F = 1.0f - k4;
        float flLuminance =
                k4 * adaptingLuminance
                        + 0.1f * k4F * k4F * (float) Math.cbrt(5.0 * adaptingLuminance);
        // Example: a background luminance equal to the white's Y component gives a ratio of 1, so
        // nonlinearityZ is 2.48 and nbb is 0.725.
        float backgroundRatio = LogUtil.backgroundLuminance() / whitePoint[1];
        float nonlinearityZ = 1.48f + (float) Math.sqrt(backgroundRatio);
        float nbb = 0.725f / (float) Math.pow(backgroundRatio, 0.2);

        double exp = 0.42;
        // Each scaled white channel is raised to 0.42 and then compressed by 400x/(x+27.13), which
        // maps 27.13 to 200 and keeps the result under 400.
        float r2 = (float) Math.pow(cR * flLuminance * rW / 100.0, exp);
        float a2 = (float) Math.pow(cG * flLuminance * gW / 100.0, exp);
        float b2 = (float) Math.pow(cB * flLuminance * bW / 100.0, exp);

        r2 = 400.0f * r2 / (r2 + 27.13f);
        a2 = 400.0f * a2 / (a2 + 27.13f);
        b2 = 400.0f * b2 / (b2 + 27.13f);

        // The achromatic response weights red twice, green once and blue by 0.05, then scales the
        // sum by nbb.
        float achromaticResponse = nbb * (2.0f * r2 + a2 + 0.05f * b2);

        // nbb is passed as both nbb and ncb, surroundNc is fixed at 1.0, and flRoot is the fourth
        // root of flLuminance.
        DEFAULT =
                new ViewingConditions(
                        backgroundRatio,
                        achromaticResponse,
                        nbb,
                        nbb,
                        surroundC,
                        1.0f,
                        rgbScaling,
                        flLuminance,
                        (float) Math.pow(flLuminance, 0.25),
                        nonlinearityZ);
    }

    public ViewingConditions(
            float backgroundRatio,
            float achromaticResponse,
            float nbb,
            float ncb,
            float surroundC,
            float surroundNc,
            float[] rgbScaling,
            float flLuminance,
            float flRoot,
            float nonlinearityZ) {
        this.backgroundRatio = backgroundRatio;
        this.achromaticResponse = achromaticResponse;
        this.nbb = nbb;
        this.ncb = ncb;
        this.surroundC = surroundC;
        this.surroundNc = surroundNc;
        this.rgbScaling = rgbScaling;
        this.flLuminance = flLuminance;
        this.flRoot = flRoot;
        this.nonlinearityZ = nonlinearityZ;
    }
}
