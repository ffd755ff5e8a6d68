/*
 * Plane geometry helpers for stroke points, with angles in degrees.
 */
package com.lordalix.hinotes.util.graffiti;

import com.lordalix.hinotes.widget.path.Point;

public class PointUtil {

    /**
     * Rotates rotatePoint about sourcePoint by roationAngle degrees; e.g. (1,0) about (0,0) by 90
     * gives about (0,1), which on a y-down screen is a clockwise turn.
     */
    public static Point obtainRoationPoint(Point sourcePoint, Point rotatePoint, float roationAngle) {
        Point target = new Point();
        double hude = roationAngle * (Math.PI / 180);//将角度转换成弧度
        target.x = (float) ((rotatePoint.x - sourcePoint.x) * Math.cos(hude) - (rotatePoint.y - sourcePoint.y)
                * Math.sin(hude) + sourcePoint.x);
        target.y = (float) ((rotatePoint.x - sourcePoint.x) * Math.sin(hude) + (rotatePoint.y - sourcePoint.y)
                * Math.cos(hude) + sourcePoint.y);
        return target;
    }

    /**
     * Straight-line distance between the two points' x and y.
     */
    public static double distanceForPoint(Point source, Point target) {
        float x = Math.abs(source.getX() - target.getX());
        float y = Math.abs(source.getY() - target.getY());
        return Math.sqrt(x * x + y * y);
    }

    /**
     * Returns the point at radius along degree, measured from the +x axis toward +y; e.g. centre
     * (10,10), radius 5 and 90 degrees give (10,15).
     */
    public static Point getPointFromCircleByDegree(Point sourcePoint, float radius, float degree) {
        Point point = new Point();
        point.x = (float) (sourcePoint.x + radius * Math.cos(degree * Math.PI / 180));
        point.y = (float) (sourcePoint.y + radius * Math.sin(degree * Math.PI / 180));
        return point;
    }
}
