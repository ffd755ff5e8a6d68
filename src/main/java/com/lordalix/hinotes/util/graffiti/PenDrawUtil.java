/*
 * Turns a sampled pen stroke into a fillable Android Path. draw splits the points into runs of
 * coloured points. drawItem builds each run's outline by walking the left edge points forwards,
 * turning through the last point's b point, walking the right edge points backwards and closing
 * through the first point's t point, then adds circles of half the pen width. Stroke coordinates
 * are mapped to screen as value * width or height scale plus the distance offset. color and
 * simplePath are instance state that drawItem updates, so read them right after drawing the run
 * they belong to.
 */
package com.lordalix.hinotes.util.graffiti;

import android.graphics.Path;

import com.lordalix.hinotes.been.GrConfig;
import com.lordalix.hinotes.widget.path.PenPath;
import com.lordalix.hinotes.widget.path.Point;

import java.util.ArrayList;
import java.util.List;

public class PenDrawUtil {
    private final static String TAG = "PenDrawUtil";
    /**
     * Number of trailing points that dealWithEnd straightens; it is static and public, so a change
     * affects every instance.
     */
    public static int endCount = 20;
    /**
     * Copy of the last outline built by drawItem before the circles were added; overwritten on
     * every drawItem call.
     */
    public Path simplePath;
    /**
     * Colour of the first coloured point drawn while this was 0. drawItem only assigns it while it
     * is 0, so setColor(0) is needed before a new colour is picked up.
     */
    Integer color = 0;

    public Path draw(List<Point> points, GrConfig config, boolean isDataRecovery) {
        Path path = new PenPath();
        List<List<Point>> items = splitPoints(points);
        for (List<Point> i : items) {
            Path temp = drawItem(i, config, isDataRecovery);
            // Runs whose outline came out empty are not added.
            if (!temp.isEmpty()) {
                path.addPath(temp);
            }
        }
        return path;
    }

    /**
     * Nulls are skipped, and points flagged isN are neither kept nor treated as breaks; a point
     * with colour 0 ends the current run. Example: colours 5, 5, 0, 0, 5 give two runs, the first
     * two points and the last one.
     */
    public List<List<Point>> splitPoints(List<Point> points) {
        List<List<Point>> res = new ArrayList<>();
        List<Point> temp = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            Point point = points.get(i);
            if (point == null) {
                continue;
            }
            if (!point.isN) {
                if (point.color != 0) {
                    temp.add(point);
                } else {
                    if (temp.size() > 0) {
                        res.add(temp);
                        temp = new ArrayList<>();
                    }
                }
            }
            // The final run is added when the loop reaches the last index.
            if (i == points.size() - 1 && temp.size() > 0) {
                res.add(temp);
            }
        }
        return res;
    }

    public Path drawItem(List<Point> points, GrConfig config, boolean isDataRecovery) {
        return drawItem(points, config.mDistanceX, config.mDistanceY, config.mScale, config.mWidthScale, config.mHeightScale, isDataRecovery);
    }

    public Path drawItem(List<Point> points, float distanceX, float distanceY, float scale, float widthScale, float heightScale, boolean isDataRecovery) {
        Path masterPath = new Path();
        PenPath penPath = new PenPath();
        Point preLPoint = null;
        float endX = 0, endY = 0, startX = 0, startY = 0;
        //绘制笔迹的左边
        for (int i = 0; i < points.size(); i++) {
            Point p = points.get(i);
            if (p.color != 0 && !p.isN) {
                if (color == 0) {
                    color = p.color;
                }
                float lx = p.lx * widthScale + distanceX, ly = p.ly * heightScale + distanceY;
                float tx = p.tx * widthScale + distanceX, ty = p.ty * heightScale + distanceY;
                // The first usable point opens the outline: its left point is the start, and its
                // top point is remembered for closing the shape.
                if (masterPath.isEmpty()) {
                    masterPath.moveTo(lx, ly);
                    endX = tx;
                    endY = ty;
                    if (!isDataRecovery) {
                        drawCircleByLeft(masterPath, penPath, p, distanceX, distanceY, scale, widthScale, heightScale);
                    }
                    startX = lx;
                    startY = ly;
                } else {
                    masterPath.lineTo(lx, ly);
                }
            }

        }
        //移动到ABCD中b点，准备绘制图形的右边的点
        boolean isFirst = true;
        for (int i = points.size() - 1; i >= 0; i--) {
            Point p = points.get(i);
            if (p.color != 0 && !p.isN) {
                float rx = p.rx * widthScale + distanceX, ry = p.ry * heightScale + distanceY;
                if (color == 0) {
                    color = p.color;
                }
                // Going backwards, the first point met is the last point of the run, so the
                // outline turns across the stroke's end through its b point before following the
                // right edge back.
                if (isFirst) {
                    masterPath.lineTo(p.bx * widthScale + distanceX, p.by * heightScale + distanceY);
                    if (!isDataRecovery) {
                        drawCircleByLeft(masterPath, penPath, p, distanceX, distanceY, scale, widthScale, heightScale);
                    }
                    isFirst = false;
                }
                masterPath.lineTo(rx, ry);
                if (!isDataRecovery) {
                    drawCircleByLeft(masterPath, penPath, p, distanceX, distanceY, scale, widthScale, heightScale);
                } else {
                    // When restoring saved data, a circle is added only where a point lies closer
                    // than scale to the previously visited point, comparing unscaled point
                    // coordinates.
                    if (preLPoint != null) {
                        double distance = PointUtil.distanceForPoint(preLPoint, p);
                        if (distance < scale) {
                            drawCircleByLeft(masterPath, penPath, p, distanceX, distanceY, scale, widthScale, heightScale);
                        }
                    }
                }
                preLPoint = p;
            }
        }
        // Crosses the start of the stroke through the first point's t point and back to its left
        // point, then closes the shape.
        masterPath.lineTo(endX, endY);
        masterPath.lineTo(startX, startY);
        masterPath.close();
        // The snapshot is taken before the circles are merged in, so simplePath holds only the
        // outline.
        simplePath = new Path(masterPath);
        masterPath.addPath(penPath);
        return masterPath;
    }

    private void drawCircleByLeft(Path masterPath, Path penPath, Point p, float distanceX, float distanceY, float sample, float widthScale, float heightScale) {
        // The centre is the point's own centre mapped to screen, and the radius is half the pen
        // width times sample; e.g. pen width 4 at sample 2 gives radius 4.
        penPath.addCircle(p.x * widthScale + distanceX, p.y * heightScale + distanceY, p.penWidth / 2 * sample, Path.Direction.CCW);
    }

    /**
     * Gives the last endCount points one shared direction, taken from the first of them, and
     * recomputes their four edge points at half the pen width around each centre. Example: with 35
     * points and endCount 20, points 15 to 34 take point 15's degree; with 5 points, all take
     * point 0's. The list must not be empty, because get(startCount) is called unconditionally.
     */
    public void dealWithEnd(List<Point> points) {
        int startCount = 0;
        if (points.size() > endCount) {
            startCount = points.size() - endCount;
        }

        Point temp = points.get(startCount);
        float degree = temp.degree;
        for (int i = startCount; i < points.size(); i++) {
            Point p = points.get(i);
            p.degree = degree;
            // Left and right lie perpendicular to the direction (+90 and -90 degrees), bottom
            // along it and top opposite it.
            Point leftPoint = PointUtil.getPointFromCircleByDegree(p, p.penWidth / 2, p.degree + 90);
            Point rightPoint = PointUtil.getPointFromCircleByDegree(p, p.penWidth / 2, p.degree - 90);
            Point bottomPoint = PointUtil.getPointFromCircleByDegree(p, p.penWidth / 2, p.degree);
            Point topPoint = PointUtil.getPointFromCircleByDegree(p, p.penWidth / 2, p.degree + 180);

            p.lx = leftPoint.x;
            p.ly = leftPoint.y;
            p.rx = rightPoint.x;
            p.ry = rightPoint.y;
            p.bx = bottomPoint.x;
            p.by = bottomPoint.y;
            p.tx = topPoint.x;
            p.ty = topPoint.y;

        }
    }

    public Path getSimplePath() {
        return simplePath;
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
    }
}
