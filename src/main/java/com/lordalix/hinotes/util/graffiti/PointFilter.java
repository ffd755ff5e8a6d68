/*
 * Drops touch points that fall closer than maxDistances to the last kept point, and while dropping
 * them keeps the stronger pressure on that kept point. filter returns true for a point to drop.
 * The first point after construction or clear is always kept and becomes the reference.
 */
package com.lordalix.hinotes.util.graffiti;

import android.os.Build;

import com.lordalix.hinotes.widget.path.Point;

public class PointFilter {
    double maxDistances = 2.5;
    float currentPenWidth = -1;
    Point prePoint;

    public PointFilter() {
        if (!(Build.BRAND == null || !Build.BRAND.equals("HUAWEI"))) {
            //  如果设备是华为则将最小距离调大
            maxDistances = 3;
        }
    }

    public boolean filter(Point point) {
        if (prePoint == null) {
            prePoint = point;
        } else {
            if (PointUtil.distanceForPoint(prePoint, point) < maxDistances) {
                // A dropped point with higher pressure passes its pressure and pen width to the
                // kept point, so the strongest sample near a spot wins.
                if (prePoint.press < point.press) {
                    prePoint.setPress(point.press);
                    prePoint.setPenWidth(point.penWidth);
                }

                return true;
            } else {
                prePoint = point;
            }
        }
        return false;
    }

    /**
     * Call this between strokes so the next stroke's first point is not compared with the previous
     * stroke.
     */
    public void clear() {
        prePoint = null;
    }

    public void setCurrentPenWidth(float currentPenWidth) {
        this.currentPenWidth = currentPenWidth;
    }

    public double getMaxDistances() {
        return maxDistances;
    }

    public void setMaxDistances(double maxDistances) {
        this.maxDistances = maxDistances;
    }
}
