/*
 * Extends Path with stroke attributes (pen width, color, bounds, region, nib and pressure levels)
 * and resamples the stroke's input points along the path's geometry. computePoints walks
 * consecutive PathData points and measures a copy of the path with PathMeasure. It inserts points
 * at arc lengths between them, each with a pen width, a tangent angle in degrees and four edge
 * points set half the width away. Mode4Path instances get dash-colored points at width-dependent
 * steps; other paths get evenly split ones, as does interpolatePoints for a single pair. Many of
 * the other hooks do nothing or return null.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Region;

import com.lordalix.hinotes.been.GrConfig;
import com.lordalix.hinotes.been.PathData;
import com.lordalix.hinotes.widget.GraffitiView;
import com.lordalix.hinotes.widget.path.Point;

import java.util.ArrayList;
import java.util.List;

public class StrokePath extends Path {

    public RectF rectF;
    public float penWidth;
    public int color;
    public Region region;
    public int nibLevel;
    /**
     * Lower and upper clamps, in path-length units, on the dash-mode sampling step.
     */
    public final float minWidth;
    public final float maxWidth;
    /**
     * Number of equal steps each gap between input points is split into; 3 by default.
     */
    public int segments;
    public int pressLevel;
    public boolean reCreatePathEnable;
    public Path drawPath;
    public float preLength;
    /**
     * Divisor applied to pen width to get the dash-mode step; setDistance and setMultiple both
     * write it.
     */
    public float distance;
    public static final int KIND_NONE = 0;

    public StrokePath() {
        this.reCreatePathEnable = false;
        this.preLength = 0.0f;
        this.segments = 3;
        this.distance = 3.0f;
        this.minWidth = 3.0f;
        this.maxWidth = 5.0f;
    }

    public List<Point> getNativePoints() {
        return null;
    }

    public PathData getPathData() {
        return null;
    }

    public int getColor() {
        return this.color;
    }

    public int getPressLevel() {
        return this.pressLevel;
    }

    public float getPenWidth() {
        return this.penWidth;
    }

    public void setPenWith(float penWidth) {
        this.penWidth = penWidth;
    }

    public RectF getRectF() {
        return this.rectF;
    }

    /**
     * Returns the same value as getPenWidth.
     */
    public float getStrokeWidth() {
        return penWidth;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public Region getRegion() {
        return this.region;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getNibLevel() {
        return this.nibLevel;
    }

    public void setNibLevel(int nibLevel) {
        this.nibLevel = nibLevel;
    }

    public void setPressLevel(int pressLevel) {
        this.pressLevel = pressLevel;
    }

    public void setTiltLevel(int tiltLevel) {
        
    }

    public void setReCreatePathEnable(boolean enable) {
        this.reCreatePathEnable = enable;
    }

    public void setDrawPath(Path drawPath) {
        this.drawPath = drawPath;
    }

    public Path getDrawPath() {
        return this.drawPath;
    }

    public void setPreLength(float preLength) {
        this.preLength = preLength;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setEmpty(boolean empty) {
        
    }

    public void drawTip(Canvas canvas) {
        
    }

    public void drawPoint(Canvas canvas, Point point) {
        
    }

    public void drawSegment(Canvas canvas, int index) {
        
    }

    public List<Point> getDrawPoints() {
        return null;
    }

    public Path getSimplePath() {
        return null;
    }

    public void setMultiple(float multiple) {
        this.distance = multiple;
    }

    /**
     * Builds a fresh default GrConfig on each call, so changes made to the result are not kept
     * here.
     */
    public GrConfig getGrConfig() {
        return new GrConfig();
    }

    public NotePath getParent() {
        return null;
    }

    public void registerListener(InputPoint listener) {
        
    }

    public void unregisterListener(InputPoint listener) {
        
    }

    public void clearListeners(InputPoint listener) {
        
    }

    /**
     * Each input point's len field is read as an arc length along this path, so it must be set
     * before the call. With fewer than two points the result is empty. The PathMeasure works on a
     * copy, so edits to this path during the call do not change the measurement.
     */
    public List computePoints(PathData data) {

        PathMeasure pathMeasure = new PathMeasure(new Path(this), false);
        ArrayList<Point> resultPoints = new ArrayList<>();

        if (this instanceof Mode4Path) {
            Point preDrawPoint;
            // For dashed paths, points alternate between the stroke color and 0 per dash length
            for (int i = 1; i < data.getPoints().size(); i++) {
                Point prePoint = data.getPoints().get(i - 1);
                Point currPoint = data.getPoints().get(i);

                float lenInterval = currPoint.len - prePoint.len;
                // The dash period is 1% of the page width plus the pen width, using the screen
                // width when the page width is 0. Example: page 1000 and pen 4 give dv 14. A
                // sample at arc length 15 has dash index 1 and takes the stroke color; one at 30
                // has index 2 and gets color 0.
                float dv = GraffitiView.pageNativeWidth == 0.0f ?
                        ((Checks.screenWidth / 100.0f) + currPoint.penWidth) :
                        ((GraffitiView.pageNativeWidth / 100.0f) + currPoint.penWidth);
                float[] pos = new float[2], tan = new float[2];
                // The first input point is added only once, ahead of the first gap's samples.
                if (resultPoints.size() == 0) {
                    resultPoints.add(prePoint);
                }
                float currLen = prePoint.len;
                while (true) {
                    if (currLen < currPoint.len) {
                        float percent = (currLen - prePoint.len) / lenInterval;
                        float tW = MiscUtils.scaleOffset(currPoint.penWidth, prePoint.penWidth, percent, prePoint.penWidth);
                        // The step is the width divided by distance, clamped to [minWidth,
                        // maxWidth]. Example: tW 12 and distance 3 give 4, which is kept; tW 30
                        // gives 10, which is clamped to 5.
                        float mdv = Math.abs(tW) / this.distance;
                        if (mdv < this.minWidth) {
                            mdv = this.minWidth;
                        }
                        if (mdv > this.maxWidth) {
                            mdv = this.maxWidth;
                        }
                        if (mdv < this.minWidth) {
                            mdv = this.minWidth;
                        }
                        if (currLen >= currPoint.len) {
                            pathMeasure.getPosTan(currPoint.len, pos, tan);
                            preDrawPoint = new Point(pos[0], pos[1], tW);
                            preDrawPoint.isN = false;
                            int k1 = (int) (currPoint.len / dv);
                            if (k1 % 2 == 1) {
                                preDrawPoint.setColor(prePoint.color);
                            } else {
                                preDrawPoint.setColor(0);
                            }
                            preDrawPoint.setDegree((float) ((Math.atan2(tan[1], tan[0]) * 180.0d) / 3.141592653589793d));
                            Point l = KeyboardUtil.offsetPoint(preDrawPoint, preDrawPoint.penWidth / 2.0f, preDrawPoint.degree + 90.0f);
                            Point r = KeyboardUtil.offsetPoint(preDrawPoint, preDrawPoint.penWidth / 2.0f, preDrawPoint.degree - 90.0f);
                            Point b = KeyboardUtil.offsetPoint(preDrawPoint, preDrawPoint.penWidth / 2.0f, preDrawPoint.degree);
                            Point t = KeyboardUtil.offsetPoint(preDrawPoint, preDrawPoint.penWidth / 2.0f, preDrawPoint.degree + 180.0f);
                            preDrawPoint.lx = l.x;
                            preDrawPoint.ly = l.y;
                            preDrawPoint.rx = r.x;
                            preDrawPoint.ry = r.y;
                            preDrawPoint.bx = b.x;
                            preDrawPoint.by = b.y;
                            preDrawPoint.tx = t.x;
                            preDrawPoint.ty = t.y;
                            resultPoints.add(preDrawPoint);
                            break;
                        }
                        // The position advances before sampling, so the last sample in a gap can
                        // pass currPoint.len by up to one step. PathMeasure pins distances beyond
                        // the path length to its end.
                        currLen += mdv;
                        pathMeasure.getPosTan(currLen, pos, tan);
                        Point point2 = new Point(pos[0], pos[1], tW);
                        point2.isN = false;
                        // An even dash index gives color 0 and an odd one the previous point's
                        // color, so gaps and dashes alternate every dv of length.
                        if (((int) (currLen / dv)) % 2 == 1) {
                            point2.setColor(prePoint.color);
                        } else {
                            point2.setColor(0);
                        }
                        // The tangent angle here stays in the -180 to 180 range; it is not shifted
                        // into 0 to 360 as in the other branch.
                        point2.setDegree((float) ((Math.atan2(tan[1], tan[0]) * 180.0d) / 3.141592653589793d));
                        // Edge points lie half the pen width from the sample: left and right at
                        // ±90° from the tangent, and front and back along it.
                        Point e1 = KeyboardUtil.offsetPoint(point2, point2.penWidth / 2.0f, point2.degree + 90.0f);
                        Point e2 = KeyboardUtil.offsetPoint(point2, point2.penWidth / 2.0f, point2.degree - 90.0f);
                        Point e3 = KeyboardUtil.offsetPoint(point2, point2.penWidth / 2.0f, point2.degree);
                        Point e4 = KeyboardUtil.offsetPoint(point2, point2.penWidth / 2.0f, point2.degree + 180.0f);
                        point2.lx = e1.x;
                        point2.ly = e1.y;
                        point2.rx = e2.x;
                        point2.ry = e2.y;
                        point2.bx = e3.x;
                        point2.by = e3.y;
                        point2.tx = e4.x;
                        point2.ty = e4.y;
                        resultPoints.add(point2);
                    } else {
                        break;
                    }
                }
                // The original input point follows its samples unchanged, so it keeps its own
                // color and width.
                resultPoints.add(currPoint);
            }
        } else {
            // For regular paths, interpolate points along path at regular intervals
            for (int i = 1; i < data.getPoints().size(); i++) {
                Point p1 = data.getPoints().get(i - 1);
                Point p2 = data.getPoints().get(i);
                if (resultPoints.size() == 0) {
                    // Only the first point is copied; later input points are added as the same
                    // objects.
                    resultPoints.add(new Point(p1));
                }
                // Width and length are split linearly. Example: lens 0 and 30, widths 2 and 8,
                // with 3 segments, give samples at 10, 20 and 30 with widths 4, 6 and 8.
                float invStep = (p2.penWidth - p1.penWidth) / segments;
                float lenInc = (p2.len - p1.len) / segments;
                float[] pos = new float[2], tan = new float[2];
                for (int k = 1; k <= segments; k++) {
                    pathMeasure.getPosTan(p1.len + lenInc * k, pos, tan);
                    Point point = new Point(pos[0], pos[1]);
                    point.setColor(p1.color);
                    point.isN = false;
                    point.setPenWidth(p1.penWidth + invStep * k);
                    point.setDegree((float) ((Math.atan2(tan[1], tan[0]) * 180.0d) / 3.141592653589793d));
                    // Shifts negative angles so that degree falls in 0 to 360.
                    if (point.degree < 0.0f) {
                        point.degree += 360.0f;
                    }
                    Point e1 = KeyboardUtil.offsetPoint(point, point.penWidth / 2.0f, point.degree + 90.0f);
                    Point e2 = KeyboardUtil.offsetPoint(point, point.penWidth / 2.0f, point.degree - 90.0f);
                    Point e3 = KeyboardUtil.offsetPoint(point, point.penWidth / 2.0f, point.degree);
                    Point e4 = KeyboardUtil.offsetPoint(point, point.penWidth / 2.0f, point.degree + 180.0f);
                    point.lx = e1.x;
                    point.ly = e1.y;
                    point.rx = e2.x;
                    point.ry = e2.y;
                    point.bx = e3.x;
                    point.by = e3.y;
                    point.tx = e4.x;
                    point.ty = e4.y;
                    resultPoints.add(point);
                }
                // The last sample sits at p2.len, so p2's position appears twice in a row.
                resultPoints.add(p2);
            }
        }
        return resultPoints;
    }

    /**
     * Returns `segments` points between the pair, excluding prePoint and currPoint themselves; the
     * last one lands at the end of the path.
     */
    public final ArrayList interpolatePoints(Point prePoint, Point currPoint) {
        PathMeasure pathMeasure = new PathMeasure(new Path(this), false);
        // Sets currPoint.len to the whole path length, which treats currPoint as the path's last
        // point; prePoint.len must already hold its arc length.
        currPoint.len = pathMeasure.getLength();
        float invStep = (currPoint.penWidth - prePoint.penWidth) / segments;
        float lenInc = (currPoint.len - prePoint.len) / segments;
        float[] pos = new float[2], tan = new float[2];
        ArrayList<Point> resultList = new ArrayList<>();
        for (int k = 1; k <= segments; k++) {
            pathMeasure.getPosTan(prePoint.len + lenInc * k, pos, tan);
            Point point = new Point(pos[0], pos[1]);
            point.setColor(prePoint.color);
            point.isN = false;
            point.setPenWidth(prePoint.penWidth + invStep * k);
            point.setDegree((float) ((Math.atan2(tan[1], tan[0]) * 180.0d) / 3.141592653589793d));
            if (point.degree < 0.0f) {
                point.degree += 360.0f;
            }
            Point e1 = KeyboardUtil.offsetPoint(point, point.penWidth / 2.0f, point.degree + 90.0f);
            Point e2 = KeyboardUtil.offsetPoint(point, point.penWidth / 2.0f, point.degree - 90.0f);
            Point e3 = KeyboardUtil.offsetPoint(point, point.penWidth / 2.0f, point.degree);
            Point e4 = KeyboardUtil.offsetPoint(point, point.penWidth / 2.0f, point.degree + 180.0f);
            point.lx = e1.x;
            point.ly = e1.y;
            point.rx = e2.x;
            point.ry = e2.y;
            point.bx = e3.x;
            point.by = e3.y;
            point.tx = e4.x;
            point.ty = e4.y;
            resultList.add(point);
        }
        return resultList;
    }
}
