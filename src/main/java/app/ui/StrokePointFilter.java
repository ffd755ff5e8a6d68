package app.ui;

import android.os.Build;

import com.lordalix.hinotes.widget.path.Point;

public final class StrokePointFilter {
    public final double distanceThreshold;
    public Point lastPoint;

    public StrokePointFilter() {
        // One brand uses 2.0; every other brand, and a null BRAND, uses 1.5.
        if (Build.BRAND == null || !Build.BRAND.equals("HUAWEI")) {
            this.distanceThreshold = 1.5d;
        } else {
            this.distanceThreshold = 2.0d;
        }
    }

    // Returns true when the point lies too close to the last kept point; the kept point takes over a higher pressure.
    public final boolean shouldSkip(Point point) {
        if (this.lastPoint == null) {
            this.lastPoint = point;
            return false;
        } else if (KeyboardUtil.distance(this.lastPoint, point) < this.distanceThreshold) {
            // The kept point is changed in place, so holders of it see the raised pressure and
            // width.
            if (this.lastPoint.press < point.press) {
                this.lastPoint.setPress(point.press);
                this.lastPoint.setPenWidth(point.penWidth);
            }
            return true;
        } else {
            this.lastPoint = point;
            return false;
        }
    }
}
