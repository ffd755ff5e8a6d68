/*
 * Orders Camera.Size values so the size whose height-to-width ratio is nearest the requested
 * short-to-long ratio sorts first. When two ratios are equally near, the size whose dimensions are
 * nearer the request wins.
 */
package app.ui;

import android.hardware.Camera;

import java.util.Comparator;

public final class CameraSizeComparator implements Comparator {
    public final int longSide;
    public final int shortSide;
    public final float targetRatio;

    public CameraSizeComparator(int width, int height) {
        int max = Math.max(width, height);
        this.longSide = max;
        int min = Math.min(width, height);
        this.shortSide = min;
        // Ratio of short side to long side, so it is the same for 1920 by 1080 and 1080 by 1920:
        // 1080 / 1920 = 0.5625.
        this.targetRatio = (float) min / max;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        Camera.Size size = (Camera.Size) obj;
        Camera.Size size2 = (Camera.Size) obj2;
        int i = size.width;
        int i2 = size.height;
        int i3 = size2.width;
        int i4 = size2.height;
        float f = this.targetRatio;
        // A negative result means obj is nearer the target ratio. With target 0.5625, a 1280 by
        // 720 size gives 720 / 1280 = 0.5625 (distance 0), while 640 by 480 gives 0.75 (distance
        // 0.1875), so 1280 by 720 sorts first.
        int compare = Float.compare(Math.abs(((float) i2 / i) - f), Math.abs(((float) i4 / i3) - f));
        if (compare != 0) {
            return compare;
        }
        // Tie on ratio: compare the summed distance of width from longSide and height from
        // shortSide. For a 1920 by 1080 request, 1280 by 720 scores 640 + 360 = 1000 and 1920 by
        // 1080 scores 0, so 1920 by 1080 comes first.
        int i5 = this.longSide;
        return (Math.abs(i5 - i) + Math.abs(this.shortSide - i2)) - (Math.abs(i5 - i3) + Math.abs(this.shortSide - i4));
    }
}
