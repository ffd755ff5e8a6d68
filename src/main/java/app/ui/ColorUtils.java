/*
 * Sets alpha on Android ARGB colour ints, blends two colours, and converts CIE XYZ values to
 * clamped sRGB. blendColors combines the two alphas first, then passes that combined alpha to
 * blendChannel for each of red, green and blue.
 */
package app.ui;

import android.graphics.Color;

/**
 * 色彩转换工具类
 *  A class for converting colour models, as well as for performing
 * colour composition.
 */
public abstract class ColorUtils {

    public static final ThreadLocal threadLocal = new ThreadLocal();

    /**
     * 获取颜色透明度值为alpha的颜色
     *
     * @param color 颜色值
     * @param alpha alpha值
     * @return int
     */
    public static int withAlpha(int color, int alpha) {
        // The value must fit in the top byte.
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        // Keeps the RGB bytes and replaces the top byte, e.g. withAlpha(0xFF112233, 0x80) gives
        // 0x80112233.
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    public static int blendChannel(int src, int srcA, int dst, int dstA, int a) {
        final int MAX = 255;
        // A combined alpha of 0 would make the divisor below zero, so a fully transparent result
        // gets channel 0.
        if (a == 0) {
            return 0;
        }

        int x = src * MAX * srcA;
        return MiscUtils.scaleOffsetInt(MAX, srcA, dst * dstA, x) / (a * MAX);
    }

    public static int blendColors(int srcColor, int dstColor) {
        int dstA = Color.alpha(dstColor);
        int srcA = Color.alpha(srcColor);

        // Two half-opaque colours, 128 and 128, give 255 - 127*127/255 = 255 - 63 = 192; the
        // result is 0 only when both alphas are 0.
        int a = 255 - (255 - srcA) * (255 - dstA) / 255;
        int r = blendChannel(Color.red(srcColor), srcA, Color.red(dstColor), dstA, a);
        int g = blendChannel(Color.green(srcColor), srcA, Color.green(dstColor), dstA, a);
        int b = blendChannel(Color.blue(srcColor), srcA, Color.blue(dstColor), dstA, a);

        return Color.argb(a, r, g, b);
    }

    public static int xyzToRgb(double x, double y, double z) {
        double r = (3.2406 * x + (-1.5372) * y + (-0.4986) * z) / 100.0;
        double g = ((-0.9689) * x + 1.8758 * y + 0.0415 * z) / 100.0;
        double b = (0.0557 * x + (-0.204 * y) + 1.057 * z) / 100.0;

        // sRGB gamma encoding: a power curve above 0.0031308, a linear segment below it.
        r = r > 0.0031308 ? 1.055 * Math.pow(r, (1 / 2.4)) - 0.055 : 12.92 * r;
        g = g > 0.0031308 ? 1.055 * Math.pow(g, (1 / 2.4)) - 0.055 : 12.92 * g;
        b = b > 0.0031308 ? 1.055 * Math.pow(b, (1 / 2.4)) - 0.055 : 12.92 * b;

        int r2 = (int) Math.round(r * 255);
        // Out-of-gamut input can fall outside 0–255 after rounding, so each channel is clamped.
        r2 = (r2 < 0) ? 0 : Math.min(r2, 255);
        int g2 = (int) Math.round(g * 255);
        g2 = (g2 < 0) ? 0 : Math.min(g2, 255);
        int b2 = (int) Math.round(b * 255);
        b2 = (b2 < 0) ? 0 : Math.min(b2, 255);

        return Color.rgb(r2, g2, b2);
    }
}
