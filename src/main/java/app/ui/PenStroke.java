/*
 * Freehand pen stroke that turns touch input into pressure-weighted points and fills a path built
 * from them. clearListeners starts a stroke at the first touch and sets lastPoint, which
 * unregisterListener reads when it appends each later point. Each point's pressure is scaled by
 * the press level, clamped to 5..100 and raised to a nib-level floor; the point's width is then
 * the pen width times pressure over 100. Native points hold the touches themselves, while draw
 * points also hold interpolated points. PenDrawUtil turns the draw points into the path that
 * drawSegment, drawPoint and drawTip paint.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.lordalix.hinotes.been.GrConfig;
import com.lordalix.hinotes.util.graffiti.PenDrawUtil;
import com.lordalix.hinotes.widget.path.Point;

import java.util.ArrayList;
import java.util.List;

public class PenStroke extends StrokePath {
    public final PenDrawUtil pathBuilder;
    public Point lastPoint;

    public PenStroke() {
        this.pathBuilder = new PenDrawUtil();
    }

    /**
     * Given a point, builds the path only from the draw points up to and including it, so a stroke
     * can be painted partway. A point not in the list makes indexOf return -1, which gives an
     * empty list. With a null canvas the path is still rebuilt but not painted.
     */
    @Override
    public final void drawPoint(Canvas canvas, Point point) {
        Paint paint = MiscUtils.createAntiAliasPaint(true);
        paint.setPathEffect(new CornerPathEffect(100));
        PenDrawUtil actionCallback = this.pathBuilder;
        if (point != null) {
            int end = getDrawPoints().indexOf(point);
            List<Point> drawPointList = new ArrayList<>();
            for (int i = 0; i < end + 1; i++) {
                if (i < getDrawPoints().size()) {
                    drawPointList.add(getDrawPoints().get(i));
                }
            }
            drawPath = actionCallback.draw(drawPointList, getGrConfig(), true);
        } else {
            drawPath = actionCallback.draw(getDrawPoints(), getGrConfig(), true);
        }
        if (canvas != null) {
            paint.setColor(actionCallback.getColor());
            canvas.drawPath(drawPath, paint);
        }
    }

    /**
     * Rebuilds the path only when none exists or a new point has flagged it; otherwise it repaints
     * the cached path. The builder's color is zeroed before drawing and read back afterwards, so a
     * stroke whose builder reports color 0 is marked empty.
     */
    @Override
    public final void drawSegment(Canvas canvas, int drawMode) {
        Paint paint = MiscUtils.createAntiAliasPaint(true);
        paint.setStyle(Paint.Style.FILL);
        if (drawPath == null || reCreatePathEnable) {
            reCreatePathEnable = false;
            if (drawPath == null) {
                drawPath = new Path();
            } else {
                drawPath.reset();
            }
            rectF = null;
            region = null;
            color = 0;
            PenDrawUtil actionCallback = pathBuilder;
            actionCallback.setColor(0);
            drawPath = actionCallback.draw(getDrawPoints(), getGrConfig(), true);
            color = actionCallback.getColor();
            if (color == 0) {
                setEmpty(true);
            } else {
                setEmpty(false);
            }
        }
        paint.setColor(color);
        // In draw mode 3, a path whose data begins at a nonzero value is painted at alpha 64 of
        // 255, about a quarter opacity; every other case is opaque.
        if (drawMode == 3 && getPathData().getBegin() != 0) {
            paint.setAlpha(64);
        } else {
            paint.setAlpha(255);
        }
        paint.setPathEffect(new CornerPathEffect(30));
        canvas.drawPath(drawPath, paint);
    }

    /**
     * Fills the drawItem path with the color field that drawSegment or point input last set.
     */
    @Override
    public final void drawTip(Canvas canvas) {
        Paint paint = MiscUtils.createAntiAliasPaint(true);
        paint.setStyle(Paint.Style.FILL);
        List<Point> list = getDrawPoints();
        PenDrawUtil actionCallback = pathBuilder;
        drawPath = actionCallback.drawItem(list, 0, 0, 1, 1, 1, true);
        paint.setColor(color);
        if (canvas != null) {
            canvas.drawPath(drawPath, paint);
        }
    }

    //等比例缩放压感
    public static float scaleWidth(float src, int mode, int _sx) {
        // Same scaling and clamping as applyPressure, with _sx as the press level and mode as the
        // nib level. For example, src 30 at _sx 100 becomes 37.5, stays within 5..100, and mode 0
        // raises it to 40. Unlisted levels leave the value unscaled or with no extra floor.
        switch (_sx) {
            case 0:
                src *= 0.75f;
                break;
            case 25:
                src *= 0.875f;
                break;
            case 50:
                src *= 1.0f;
                break;
            case 75:
                src *= 1.125f;
                break;
            case 100:
                src *= 1.25f;
                break;
            default:
                break;
        }
        //上限为100
        if (src > 100) {
            src = 100;
        }
        //下限为5
        if (src < 5) {
            src = 5;
        }
        //按模式限制最小值
        switch (mode) {
            case 0: {
                if (src < 40) {
                    src = 40;
                }
                break;
            }
            case 25: {
                if (src < 30) {
                    src = 30;
                }
                break;
            }
            case 50: {
                if (src < 20) {
                    src = 20;
                }
                break;
            }
            case 75: {
                if (src < 10) {
                    src = 10;
                }
                break;
            }

        }

        return src;
    }

    @Override
    public Path getSimplePath() {
        Path path = null;
        if (pathBuilder != null) {
            path = pathBuilder.getSimplePath();
        }
        return path;
    }

    /**
     * Caps raw pressure at 10 before delegating, so after applyPressure it is at most 12.5. For
     * example, 80 becomes 10, stays 10 at press level 50, and nib level 25 lifts it to 30, giving
     * a width of 0.3 times the pen width.
     */
    @Override
    public final void registerListener(InputPoint inputPoint) {
        inputPoint.started = true;
        if (inputPoint.pressure > 10f) {
            inputPoint.pressure = 10f;
        }
        unregisterListener(inputPoint);
    }

    @Override
    public final void unregisterListener(InputPoint inputPoint) {
        // lastPoint is null until clearListeners runs, so a stroke must be started before points
        // are added here.
        float lastX = lastPoint.x;
        float lastY = lastPoint.y;
        // Passes the previous point and the midpoint toward the new touch to quadTo.
        float lastControlX = (lastX + inputPoint.x) / 2;
        float lastControlY = (lastY + inputPoint.y) / 2;
        quadTo(lastX, lastY, lastControlX, lastControlY);
        applyPressure(inputPoint);
        float ratio = inputPoint.pressure / 100;
        float newPenWidth = getPenWidth() * ratio;
        // When only the start point exists, it takes this first move's width and pressure, so the
        // start of the stroke matches its first segment.
        if (getNativePoints().size() == 1) {
            lastPoint.penWidth = newPenWidth;
            lastPoint.press = inputPoint.pressure;
        }
        Point removePoint = new Point(inputPoint.x, inputPoint.y, newPenWidth);
        removePoint.setPress(inputPoint.pressure);
        if (color == 0) {
            color = GrConfig.PEN_COLOR;
        }
        removePoint.setColor(color);
        getNativePoints().add(removePoint);
        removePoint.isN = true;
        // Interpolated points go in before the new point, so the draw points stay in stroke order.
        ArrayList<Point> segmentPointList = interpolatePoints(lastPoint, removePoint);
        int i = 0;
        while (i < segmentPointList.size()) {
            Point newPoint = segmentPointList.get(i);
            getDrawPoints().add(newPoint);
            i++;
        }
        getDrawPoints().add(removePoint);
        // Flags drawSegment to rebuild the path; without a config the old path keeps being drawn.
        if (getGrConfig() != null) {
            reCreatePathEnable = true;
        }
        lastPoint = removePoint;
    }

    /**
     * Starts a stroke: the first point's left, right, top and bottom coordinates all sit at the
     * touch, and a fresh Path replaces any previous one.
     */
    @Override
    public final void clearListeners(InputPoint inputPoint) {
        float x = inputPoint.x;
        float y = inputPoint.y;
        moveTo(x, y);
        applyPressure(inputPoint);
        Point startPoint = new Point(x, y);
        float ratio = inputPoint.pressure / 100;
        startPoint.setPenWidth(getPenWidth() * ratio);
        startPoint.setPress(inputPoint.pressure);
        lastPoint = startPoint;
        startPoint.lx = x;
        startPoint.ly = y;
        startPoint.rx = x;
        startPoint.ry = y;
        startPoint.tx = x;
        startPoint.ty = y;
        startPoint.bx = x;
        startPoint.by = y;
        startPoint.isN = true;
        if (color == 0) {
            color = GrConfig.PEN_COLOR;
        }
        startPoint.setColor(color);
        getNativePoints().add(startPoint);
        getDrawPoints().add(startPoint);
        drawPath = new Path();
    }

    /**
     * Changes inputPoint.pressure in place. The 5..100 clamp runs before the nib floor, so a floor
     * of 10 to 40 always overrides the lower bound of 5. Nib level 100, or any unlisted level,
     * keeps only that lower bound.
     */
    public final void applyPressure(InputPoint inputPoint) {
        int pressureLevel = getPressLevel();
        switch (pressureLevel) {
            case 0:
                inputPoint.pressure *= 0.75f;
                break;
            case 25:
                inputPoint.pressure *= 0.875f;
                break;
            case 50:
                inputPoint.pressure *= 1.0;
                break;
            case 75:
                inputPoint.pressure *= 1.125f;
                break;
            case 100:
                inputPoint.pressure *= 1.25f;
                break;
            default:
                break;
        }
        if (inputPoint.pressure > 100f) {
            inputPoint.pressure = 100f;
        } else if (inputPoint.pressure < 5f) {
            inputPoint.pressure = 5f;
        }
        int nibLevel = getNibLevel();
        switch (nibLevel) {
            case 0: {
                if (inputPoint.pressure < 40f) {
                    inputPoint.pressure = 40f;
                }
                break;
            }
            case 25: {
                if (inputPoint.pressure < 30f) {
                    inputPoint.pressure = 30f;
                }
                break;
            }
            case 50: {
                if (inputPoint.pressure < 20f) {
                    inputPoint.pressure = 20f;
                }
                break;
            }
            case 75: {
                if (inputPoint.pressure < 10f) {
                    inputPoint.pressure = 10f;
                }
                break;
            }

        }
    }
}
