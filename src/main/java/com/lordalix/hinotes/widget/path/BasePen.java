/*
 * BasePen is a stroke that is itself an android Path, and it turns that path into lists of Point
 * samples for rendering. The input hooks (onDown, onMove, onUp, draw and the others) do nothing
 * here and return null or nothing, so subclasses supply the behaviour. The split methods measure a
 * snapshot of the path with PathMeasure. They walk along it, giving each sample an interpolated
 * pen width, a tangent angle in degrees, and four edge points at half the width around the centre.
 * preLength is shared state between successive live calls, so each call resamples only the newly
 * appended tail. initDrawPointByNativePoint rebuilds samples from stored points using each point's
 * len, and mergePath turns a path into a single outline.
 */
package com.lordalix.hinotes.widget.path;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Region;

import com.lordalix.hinotes.been.GrConfig;
import com.lordalix.hinotes.been.PathData;
import com.lordalix.hinotes.util.WindowUtil;
import com.lordalix.hinotes.util.graffiti.PointUtil;
import com.lordalix.hinotes.widget.GraffitiView;

import java.util.ArrayList;
import java.util.List;

public class BasePen extends Path {

    /**
     * 是否允许当前画笔重新生成绘制路径
     */
    protected boolean reCreatePathEnable = false;

    /**
     * 已切分过的路径长度，下一次切分从这里开始
     */
    protected float preLength = 0;

    /**
     * 两点之间的分段数
     */
    protected int splitInt = 3;

    /**
     * 分割线条时，笔宽除以该值得到步长
     */
    protected float multiple = 3;

    /**
     * Only read and written through getRegion and setRegion in this class.
     */
    Region region;

    RectF rectF;

    protected int color;

    /**
     * Set through setPenWith; none of the splitting methods here read it, because they take widths
     * from their arguments or the points.
     */
    float mPenWith;

    /**
     * Static, so one value is shared by every pen instance; this class never reads it.
     */
    public static int WIDTH;
    public static int HEIGHT;
    
    /**
     * The step between samples is width / multiple, clamped to [minDistance, maxDistance]. With
     * multiple 3, width 6 gives 2, raised to 3; width 12 gives 4; width 30 gives 10, cut to 5.
     */
    float minDistance = 3;
    float maxDistance = 5;

    /**
     * The pressure and nib levels are only stored and returned here.
     */
    protected int mPressLevel;

    protected int mNibLevel;

    /**
     * 绘制路径
     */
    protected Path drawPath;

    /**
     * An empty hook that does nothing unless a subclass overrides it; the same applies to onMove,
     * onPreDraw, onUp, drawPoint and draw below.
     */
    public void onDown(PenEvent event) {

    }

    public void onMove(PenEvent event) {

    }

    public void onPreDraw(Canvas canvas) {

    }

    public void onUp(PenEvent event) {

    }

    public void drawPoint(Canvas canvas, Point point) {

    }

    public void draw(Canvas canvas, int scrollY) {

    }

    /**
     * Returns null here, as do getNativePoints, getParent, getPathData and getSimplePath, so
     * callers of the base type must allow for null.
     */
    public List<Point> getDrawPoints() {
        return null;
    }

    public List<Point> getNativePoints() {
        return null;
    }

    public void setEmpty(boolean empty) {

    }

    public ActionPath getParent() {
        return null;
    }

    public PathData getPathData() {
        return null;
    }

    public Path getSimplePath() {
        return null;
    }

    /**
     * 将已有的path进行切分，生成细节更多的路径并转换为point
     */
    public List<Point> splitPathsWithPenWidth(double defaultStartWidth, double defaultEndWidth, Point toPoint) {

        // Measuring a copy takes a snapshot of the path's current length, so segments appended
        // later do not change this walk.
        PathMeasure pathMeasure = new PathMeasure(new Path(this), false);
        float totalLen = pathMeasure.getLength();
        // Records on toPoint the total path length at which it sits; the point-based splitters
        // later read fromPoint.len and toPoint.len as positions along the path.
        if (toPoint != null) {
            toPoint.len = totalLen;
        }

        float curLength = 0;
        double startWidth = defaultStartWidth;
        double endWidth = defaultEndWidth;

        List<Point> splitPoints = new ArrayList<>();
        // Resumes from preLength so only the part of the path added since the last call is
        // resampled.
        curLength = preLength;

        float[] pos = new float[2];
        float[] tan = new float[2];
        while (curLength < totalLen) {
            // Width grows linearly from startWidth at preLength to endWidth at totalLen. With
            // preLength 100, totalLen 140, widths 10→20 and curLength 120, it is 0.5 × 10 + 10 =
            // 15. The value is computed before the step, so each sample carries the width of the
            // previous position. When totalLen equals preLength the loop never runs, so this
            // division is never reached.
            float width = (float) ((curLength - preLength) / (totalLen - preLength) * (endWidth - startWidth)
                    + startWidth);
            float distance = Math.abs(width) / multiple;

            if (distance < minDistance) {
                distance = minDistance;
            }
            if (distance > maxDistance) {
                distance = maxDistance;
            }
            curLength += distance;

            // The final step is clamped so the last sample lands exactly at the path end; toPoint
            // is appended after it and the loop stops.
            if (curLength >= totalLen) {
                curLength = totalLen;
                pathMeasure.getPosTan(curLength, pos, tan);
                Point pathPoint = new Point(pos[0], pos[1], width);
                pathPoint.setN(false);
                pathPoint.setColor(color);
                // atan2 gives the tangent angle in (-180, 180]; unlike measureNativePointLocation,
                // this method does not shift negative angles into [0, 360).
                pathPoint.setDegree((float) (Math.atan2(tan[1], tan[0]) * 180.0 / Math.PI));
                // lp and rp sit half a pen width to either side, perpendicular to the tangent (+90
                // and -90). bp lies ahead along the tangent and tp behind it (+180); together they
                // bound the stroke at this sample.
                Point lp = PointUtil.getPointFromCircleByDegree(pathPoint, pathPoint.getPenWidth() / 2,
                        pathPoint.getDegree() + 90);
                Point rp = PointUtil.getPointFromCircleByDegree(pathPoint, pathPoint.getPenWidth() / 2,
                        pathPoint.getDegree() - 90);
                Point bp = PointUtil.getPointFromCircleByDegree(pathPoint, pathPoint.getPenWidth() / 2,
                        pathPoint.getDegree());
                Point tp = PointUtil.getPointFromCircleByDegree(pathPoint, pathPoint.getPenWidth() / 2,
                        pathPoint.getDegree() + 180);
                pathPoint.setLx(lp.x);
                pathPoint.setLy(lp.y);
                pathPoint.setRx(rp.x);
                pathPoint.setRy(rp.y);
                pathPoint.setBx(bp.x);
                pathPoint.setBy(bp.y);
                pathPoint.setTx(tp.x);
                pathPoint.setTy(tp.y);
                splitPoints.add(pathPoint);
                splitPoints.add(toPoint);
                break;
            }
            // Intermediate sample, built the same way as the final one but without appending
            // toPoint.
            pathMeasure.getPosTan(curLength, pos, tan);
            Point pathPoint = new Point(pos[0], pos[1], width);
            pathPoint.setN(false);
            pathPoint.setColor(color);
            pathPoint.setDegree((float) (Math.atan2(tan[1], tan[0]) * 180.0 / Math.PI));
            Point lp = PointUtil.getPointFromCircleByDegree(pathPoint, pathPoint.getPenWidth() / 2,
                    pathPoint.getDegree() + 90);
            Point rp = PointUtil.getPointFromCircleByDegree(pathPoint, pathPoint.getPenWidth() / 2,
                    pathPoint.getDegree() - 90);
            Point bp = PointUtil.getPointFromCircleByDegree(pathPoint, pathPoint.getPenWidth() / 2,
                    pathPoint.getDegree());
            Point tp = PointUtil.getPointFromCircleByDegree(pathPoint, pathPoint.getPenWidth() / 2,
                    pathPoint.getDegree() + 180);
            pathPoint.setLx(lp.x);
            pathPoint.setLy(lp.y);
            pathPoint.setRx(rp.x);
            pathPoint.setRy(rp.y);
            pathPoint.setBx(bp.x);
            pathPoint.setBy(bp.y);
            pathPoint.setTx(tp.x);
            pathPoint.setTy(tp.y);
            splitPoints.add(pathPoint);
        }

        // Whenever the loop runs it exits only through the break, so preLength becomes totalLen
        // and the next call starts at the current end; with no new length it stays unchanged and
        // an empty list is returned.
        preLength = curLength;

        return splitPoints;
    }

    /**
     * Resamples the span between fromPoint.len and toPoint.len into splitInt equal steps, leaving
     * fromPoint itself out of the result.
     */
    public List<Point> measureNativePointLocation(Point fromPoint, Point toPoint) {

        PathMeasure pathMeasure = new PathMeasure(new Path(this), false);
        float totalLen = pathMeasure.getLength();
        if (toPoint != null) {
            toPoint.len = totalLen;
        }
        // Width and length are divided evenly. With splitInt 3, lens 30→60 and widths 4→10,
        // samples fall at 40, 50 and 60 with widths 6, 8 and 10, so the last sample coincides with
        // toPoint's position.
        float pw = (toPoint.getPenWidth() - fromPoint.getPenWidth()) / splitInt;
        float len = (toPoint.len - fromPoint.len) / splitInt;

        float[] pos = new float[2];
        float[] tan = new float[2];
        List<Point> splitPoints = new ArrayList<>();
        for (int i = 1; i <= splitInt; i++) {
            pathMeasure.getPosTan(fromPoint.len + i * len, pos, tan);
            Point np = new Point(pos[0], pos[1]);
            np.setColor(fromPoint.getColor());
            np.setN(false);
            np.setPenWidth(fromPoint.getPenWidth() + i * pw);
            np.setDegree((float) (Math.atan2(tan[1], tan[0]) * 180.0 / Math.PI));
            // Normalises the angle into [0, 360), for example -90 becomes 270.
            if (np.getDegree() < 0) {
                np.setDegree(360 + np.getDegree());
            }
            Point lp = PointUtil.getPointFromCircleByDegree(np, np.getPenWidth() / 2, np.getDegree() + 90);
            Point rp = PointUtil.getPointFromCircleByDegree(np, np.getPenWidth() / 2, np.getDegree() - 90);
            Point bp = PointUtil.getPointFromCircleByDegree(np, np.getPenWidth() / 2, np.getDegree());
            Point tp = PointUtil.getPointFromCircleByDegree(np, np.getPenWidth() / 2, np.getDegree() + 180);
            np.setLx(lp.x);
            np.setLy(lp.y);
            np.setRx(rp.x);
            np.setRy(rp.y);
            np.setBx(bp.x);
            np.setBy(bp.y);
            np.setTx(tp.x);
            np.setTy(tp.y);
            splitPoints.add(np);
        }
        return splitPoints;
    }


    /**
     * Same tail walk as splitPathsWithPenWidth, but alternate dash-length stretches are coloured
     * transparent so the stroke reads as dashed; toPoint is not appended to the result.
     */
    public List<Point> splitPathsWithDashedPenWidth(Point fromPoint, Point toPoint) {

        float defaultStartWidth = fromPoint.getPenWidth();
        float defaultEndWidth = toPoint.getPenWidth();

        PathMeasure pathMeasure = new PathMeasure(new Path(this), false);
        float totalLen = pathMeasure.getLength();
        if (toPoint != null) {
            toPoint.len = totalLen;
        }

        // 虚线每一段的长度，按段的奇偶交替显示与透明
        float lineSpace = GraffitiView.pageNativeWidth == 0 ? WindowUtil.WINDOW_WIDTH / 100.0F : GraffitiView.pageNativeWidth / 100.0F;
        lineSpace += defaultEndWidth;
        float curLength = 0;
        float startWidth = defaultStartWidth;
        float endWidth = defaultEndWidth;

        List<Point> splitPoints = new ArrayList<>();
        curLength = preLength;

        float[] pos = new float[2];
        float[] tan = new float[2];

        while (curLength < totalLen) {
            float width = (curLength - preLength) / (totalLen - preLength) * (endWidth - startWidth)
                    + startWidth;
            float distance = Math.abs(width) / multiple;
            if (distance < minDistance) {
                distance = minDistance;
            }
            if (distance > maxDistance) {
                distance = maxDistance;
            }
            curLength += distance;

            if (curLength >= totalLen) {
                curLength = totalLen;
                pathMeasure.getPosTan(curLength, pos, tan);
                Point pathPoint = new Point(pos[0], pos[1], width);
                pathPoint.setN(false);
                // Odd dash indices take fromPoint's colour and even ones are transparent. At
                // length 20 the index is int(20 / 14) = 1, which is drawn; at 30 it is 2, which is
                // hidden.
                if ((int) (curLength / lineSpace) % 2 == 1) {
                    pathPoint.setColor(fromPoint.color);
                } else {
                    pathPoint.setColor(Color.TRANSPARENT);
                }
                pathPoint.setDegree((float) (Math.atan2(tan[1], tan[0]) * 180.0 / Math.PI));
                Point lp = PointUtil.getPointFromCircleByDegree(pathPoint, pathPoint.getPenWidth() / 2,
                        pathPoint.getDegree() + 90);
                Point rp = PointUtil.getPointFromCircleByDegree(pathPoint, pathPoint.getPenWidth() / 2,
                        pathPoint.getDegree() - 90);
                Point bp = PointUtil.getPointFromCircleByDegree(pathPoint, pathPoint.getPenWidth() / 2,
                        pathPoint.getDegree());
                Point tp = PointUtil.getPointFromCircleByDegree(pathPoint, pathPoint.getPenWidth() / 2,
                        pathPoint.getDegree() + 180);
                pathPoint.setLx(lp.x);
                pathPoint.setLy(lp.y);
                pathPoint.setRx(rp.x);
                pathPoint.setRy(rp.y);
                pathPoint.setBx(bp.x);
                pathPoint.setBy(bp.y);
                pathPoint.setTx(tp.x);
                pathPoint.setTy(tp.y);
                splitPoints.add(pathPoint);
                break;
            }
            pathMeasure.getPosTan(curLength, pos, tan);
            Point pathPoint = new Point(pos[0], pos[1], width);
            pathPoint.setN(false);

            if ((int) (curLength / lineSpace) % 2 == 1) {
                pathPoint.setColor(fromPoint.color);
            } else {
                pathPoint.setColor(Color.TRANSPARENT);
            }

            pathPoint.setDegree((float) (Math.atan2(tan[1], tan[0]) * 180.0 / Math.PI));
            Point lp = PointUtil.getPointFromCircleByDegree(pathPoint, pathPoint.getPenWidth() / 2,
                    pathPoint.getDegree() + 90);
            Point rp = PointUtil.getPointFromCircleByDegree(pathPoint, pathPoint.getPenWidth() / 2,
                    pathPoint.getDegree() - 90);
            Point bp = PointUtil.getPointFromCircleByDegree(pathPoint, pathPoint.getPenWidth() / 2,
                    pathPoint.getDegree());
            Point tp = PointUtil.getPointFromCircleByDegree(pathPoint, pathPoint.getPenWidth() / 2,
                    pathPoint.getDegree() + 180);
            pathPoint.setLx(lp.x);
            pathPoint.setLy(lp.y);
            pathPoint.setRx(rp.x);
            pathPoint.setRy(rp.y);
            pathPoint.setBx(bp.x);
            pathPoint.setBy(bp.y);
            pathPoint.setTx(tp.x);
            pathPoint.setTy(tp.y);
            splitPoints.add(pathPoint);
        }

        // Stores the end reached, so the next dashed call continues from there as the solid
        // version does.
        preLength = curLength;
        return splitPoints;
    }

    /**
     * Rebuilds the drawable samples from a stored point list, processing consecutive pairs against
     * one shared PathMeasure. Each stored point's len must already give its distance along this
     * path. Pencil strokes are rebuilt dashed and all others solid; fewer than two points yield an
     * empty list.
     */
    public List<Point> initDrawPointByNativePoint(PathData pathData) {

        PathMeasure pathMeasure = new PathMeasure(new Path(this), false);
        List<Point> splitPoints = new ArrayList<>();

        if (this instanceof PencilPath) {
            for (int i = 1; i < pathData.getPoints().size(); i++) {
                splitPathsWithDashedPoint(pathData.getPoints().get(i - 1), pathData.getPoints().get(i),
                        pathMeasure, splitPoints);
            }
        } else {
            for (int i = 1; i < pathData.getPoints().size(); i++) {
                splitPathsWithPoint(pathData.getPoints().get(i - 1), pathData.getPoints().get(i), pathMeasure,
                        splitPoints);
            }
        }

        return splitPoints;
    }

    /**
     * Appends to the caller's list instead of returning one, so consecutive pairs build a single
     * sequence.
     */
    public void splitPathsWithPoint(Point fromPoint, Point toPoint, PathMeasure pathMeasure,
                                    List<Point> splitPoints) {

        // The start point is seeded only on the first pair; later pairs begin at the previous
        // pair's toPoint, which is already in the list. A copy is added here, whereas toPoint
        // itself is added at the end.
        if (splitPoints.size() == 0) {
            splitPoints.add(new Point(fromPoint));
        }

        // Spacing and widths are interpolated exactly as in measureNativePointLocation, with
        // splitInt samples per pair.
        float pw = (toPoint.getPenWidth() - fromPoint.getPenWidth()) / splitInt;
        float len = (toPoint.len - fromPoint.len) / splitInt;

        float[] pos = new float[2];
        float[] tan = new float[2];
        for (int i = 1; i <= splitInt; i++) {
            pathMeasure.getPosTan(fromPoint.len + i * len, pos, tan);
            Point np = new Point(pos[0], pos[1]);
            np.setColor(fromPoint.getColor());
            np.setN(false);
            np.setPenWidth(fromPoint.getPenWidth() + i * pw);
            np.setDegree((float) (Math.atan2(tan[1], tan[0]) * 180.0 / Math.PI));
            if (np.getDegree() < 0) {
                np.setDegree(360 + np.getDegree());
            }
            Point lp = PointUtil.getPointFromCircleByDegree(np, np.getPenWidth() / 2, np.getDegree() + 90);
            Point rp = PointUtil.getPointFromCircleByDegree(np, np.getPenWidth() / 2, np.getDegree() - 90);
            Point bp = PointUtil.getPointFromCircleByDegree(np, np.getPenWidth() / 2, np.getDegree());
            Point tp = PointUtil.getPointFromCircleByDegree(np, np.getPenWidth() / 2, np.getDegree() + 180);
            np.setLx(lp.x);
            np.setLy(lp.y);
            np.setRx(rp.x);
            np.setRy(rp.y);
            np.setBx(bp.x);
            np.setBy(bp.y);
            np.setTx(tp.x);
            np.setTy(tp.y);
            splitPoints.add(np);
        }
        // The stored end point follows its interpolated samples, the last of which lies at the
        // same length along the path.
        splitPoints.add(toPoint);
    }

    /**
     * Dashed counterpart of splitPathsWithPoint: it walks from fromPoint.len to toPoint.len in
     * clamped width-based steps, colours each sample by its dash index, and ends with toPoint.
     */
    public List<Point> splitPathsWithDashedPoint(Point fromPoint, Point toPoint, PathMeasure pathMeasure,
                                                 List<Point> splitPoints) {

        float totalLen = toPoint.len;
        float curLength = fromPoint.len;

        float defaultStartWidth = fromPoint.getPenWidth();
        float defaultEndWidth = toPoint.getPenWidth();

        // Dash length is derived the same way as in splitPathsWithDashedPenWidth, so replayed
        // pencil strokes dash like live ones.
        float lineSpace = GraffitiView.pageNativeWidth == 0 ? WindowUtil.WINDOW_WIDTH / 100.0F : GraffitiView.pageNativeWidth / 100.0F;
        lineSpace += defaultEndWidth;

        float startWidth = defaultStartWidth;
        float endWidth = defaultEndWidth;

        float[] pos = new float[2];
        float[] tan = new float[2];

        // The very first point is seeded as the original object rather than a copy.
        if (splitPoints.size() == 0) {
            splitPoints.add(fromPoint);
        }

        while (curLength < totalLen) {
            // Width is interpolated from this pair's own start length; when both lens are equal
            // the loop does not run, so no zero division is reached.
            float width = (curLength - fromPoint.len) / (totalLen - fromPoint.len) * (endWidth - startWidth)
                    + startWidth;
            float distance = Math.abs(width) / multiple;
            if (distance < minDistance) {
                distance = minDistance;
            }
            if (distance > maxDistance) {
                distance = maxDistance;
            }
            if (distance < minDistance) {
                distance = minDistance;
            }

            if (curLength >= totalLen) {
                curLength = totalLen;
                pathMeasure.getPosTan(curLength, pos, tan);
                Point pathPoint = new Point(pos[0], pos[1], width);
                pathPoint.setN(false);
                if ((int) (curLength / lineSpace) % 2 == 1) {
                    pathPoint.setColor(fromPoint.color);
                } else {
                    pathPoint.setColor(Color.TRANSPARENT);
                }
                pathPoint.setDegree((float) (Math.atan2(tan[1], tan[0]) * 180.0 / Math.PI));
                Point lp = PointUtil.getPointFromCircleByDegree(pathPoint, pathPoint.getPenWidth() / 2,
                        pathPoint.getDegree() + 90);
                Point rp = PointUtil.getPointFromCircleByDegree(pathPoint, pathPoint.getPenWidth() / 2,
                        pathPoint.getDegree() - 90);
                Point bp = PointUtil.getPointFromCircleByDegree(pathPoint, pathPoint.getPenWidth() / 2,
                        pathPoint.getDegree());
                Point tp = PointUtil.getPointFromCircleByDegree(pathPoint, pathPoint.getPenWidth() / 2,
                        pathPoint.getDegree() + 180);
                pathPoint.setLx(lp.x);
                pathPoint.setLy(lp.y);
                pathPoint.setRx(rp.x);
                pathPoint.setRy(rp.y);
                pathPoint.setBx(bp.x);
                pathPoint.setBy(bp.y);
                pathPoint.setTx(tp.x);
                pathPoint.setTy(tp.y);
                splitPoints.add(pathPoint);
                break;
            }
            // The step is added before sampling, so each sample sits one step beyond the length
            // whose width it uses.
            curLength += distance;
            pathMeasure.getPosTan(curLength, pos, tan);
            Point pathPoint = new Point(pos[0], pos[1], width);
            pathPoint.setN(false);
            if ((int) (curLength / lineSpace) % 2 == 1) {
                pathPoint.setColor(fromPoint.color);
            } else {
                pathPoint.setColor(Color.TRANSPARENT);
            }
            pathPoint.setDegree((float) (Math.atan2(tan[1], tan[0]) * 180.0 / Math.PI));
            Point lp = PointUtil.getPointFromCircleByDegree(pathPoint, pathPoint.getPenWidth() / 2,
                    pathPoint.getDegree() + 90);
            Point rp = PointUtil.getPointFromCircleByDegree(pathPoint, pathPoint.getPenWidth() / 2,
                    pathPoint.getDegree() - 90);
            Point bp = PointUtil.getPointFromCircleByDegree(pathPoint, pathPoint.getPenWidth() / 2,
                    pathPoint.getDegree());
            Point tp = PointUtil.getPointFromCircleByDegree(pathPoint, pathPoint.getPenWidth() / 2,
                    pathPoint.getDegree() + 180);
            pathPoint.setLx(lp.x);
            pathPoint.setLy(lp.y);
            pathPoint.setRx(rp.x);
            pathPoint.setRy(rp.y);
            pathPoint.setBx(bp.x);
            pathPoint.setBy(bp.y);
            pathPoint.setTx(tp.x);
            pathPoint.setTy(tp.y);
            splitPoints.add(pathPoint);

        }
        // Closing each pair with toPoint means the next pair starts right after it in the list.
        splitPoints.add(toPoint);

        // Returns the same list the caller passed in.
        return splitPoints;
    }

    /**
     * 合并路径：按比例放大后取区域边界，再缩放回原尺寸
     */
    public Path mergePath(Path fromPath, float scale) {
        // Works on a copy so fromPath is left unchanged; this local also shadows the drawPath
        // field, which this method does not touch.
        Path drawPath = new Path(fromPath);

        RectF bound = new RectF();
        Matrix m = new Matrix();
        // Region works in integer coordinates, so scaling up first keeps fine detail. With a scale
        // of 4, a 0.5-wide feature becomes 2 units before it is rasterised.
        m.setScale(scale, scale);
        drawPath.transform(m);
        drawPath.computeBounds(bound, true);

        Region region = new Region();
        // The clip region is the scaled bounds cast to int, and only the part of the path inside
        // it is kept.
        region.setPath(drawPath,
                new Region((int) bound.left, (int) bound.top, (int) bound.right, (int) bound.bottom));

        // The boundary path outlines the filled area as a whole, so overlapping subpaths come back
        // as one contour.
        drawPath = region.getBoundaryPath();

        m = new Matrix();
        // Undoes the enlargement; scale must be non-zero, because 1 / 0 in float gives Infinity.
        m.setScale(1 / scale, 1 / scale);
        drawPath.transform(m);

        return drawPath;
    }


    public float getPreLength() {
        return preLength;
    }

    /**
     * Setting 0 makes the next split call walk the path from its start again.
     */
    public void setPreLength(float lastLength) {
        this.preLength = lastLength;
    }

    /**
     * Distance and multiple name the same field, so getDistance and getMultiple return the same
     * value and both setters change the step divisor.
     */
    public float getDistance() {
        return multiple;
    }

    public void setDistance(float distance) {
        this.multiple = distance;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Only stored here; nothing in this class reads the flag.
     */
    public void setReCreatePathEnable(boolean reCreatePathEnable) {
        this.reCreatePathEnable = reCreatePathEnable;
    }

    public float getMultiple() {
        return multiple;
    }

    public void setMultiple(float multiple) {
        this.multiple = multiple;
    }

    public Path getDrawPath() {
        return drawPath;
    }

    public void setDrawPath(Path drawPath) {
        this.drawPath = drawPath;
    }

    public float getPenWith() {
        return mPenWith;
    }

    public void setPenWith(float penWith) {
        this.mPenWith = penWith;
    }

    public int getPressLevel() {
        return mPressLevel;
    }

    public void setPressLevel(int pressLevel) {
        this.mPressLevel = pressLevel;
    }

    public int getNibLevel() {
        return mNibLevel;
    }

    public void setNibLevel(int nibLevel) {
        this.mNibLevel = nibLevel;
    }

    /**
     * Returns a fresh default GrConfig on every call instead of one held by the pen.
     */
    public GrConfig getGrConfig() {
        return new GrConfig();
    }

    public RectF getRectF() {
        return rectF;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    public Region getRegion() {
        return region;
    }

    public void setRegion(Region region) {
        this.region = region;
    }
}
