/*
 * Builds and draws a semi-transparent highlighter stroke from touch input. The calls run in a
 * fixed order: clearListeners starts a stroke and sets lastPoint, unregisterListener then appends
 * each move point, and registerListener appends the final point and switches to a cached smooth
 * path. Drawing reads the drawPoints list filled by those calls. The drawing methods turn those
 * points into a Path through the PenDrawUtil processor, which also reports the stroke color, and
 * write the result into the stroke's NotePath state.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;

import com.lordalix.hinotes.been.GrConfig;
import com.lordalix.hinotes.util.graffiti.PenDrawUtil;
import com.lordalix.hinotes.widget.path.Point;

import java.util.ArrayList;

/**
 * Base renderer for highlight strokes. Every method casts this to LassoPathRenderer, so a subclass
 * must also be a LassoPathRenderer or these calls throw ClassCastException.
 */
public abstract class StrokeRenderer extends StrokePath {

    /**
     * Path generator shared by every drawing method; it also reports the stroke color back after
     * each draw call.
     */
    public PenDrawUtil processor;
    /**
     * Set once the stroke is finished. It makes drawing reuse smoothPath, and drawTip does nothing
     * while it is set.
     */
    public boolean hasSmoothPath;
    public boolean hasClear;
    /**
     * Copy of the finished stroke's path, cached so later draws skip regenerating it.
     */
    public Path smoothPath;
    /**
     * Set when smoothPath has been built. Afterwards drawSegment rebuilds only when
     * reCreatePathEnable is set.
     */
    public boolean pathDirty;
    public Point lastPoint;

    @Override
    public final void drawSegment(Canvas canvas, int paintStyle) {
        PenDrawUtil temp = processor;
        if (canvas == null || getDrawPoints().isEmpty()) {
            return;
        }
        Paint paint = MiscUtils.createAntiAliasPaint(true);
        paint.setStyle(Style.FILL);
        paint.setStrokeCap(Cap.ROUND);
        paint.setStrokeJoin(Join.ROUND);
        // The path is rebuilt only when a NotePath config exists. Without a config the previously
        // built drawPath and color are drawn as they are.
        if (!pathDirty || reCreatePathEnable) {
            NotePath state = ((LassoPathRenderer) this).notePath;
            if (state.config != null) {
                reCreatePathEnable = false;
                if (drawPath == null) {
                    drawPath = new Path();
                } else {
                    drawPath.reset();
                }
                color = Color.TRANSPARENT;
                // the generator reports the stroke color through defaultPenColor
                temp.setColor(Color.TRANSPARENT);
                drawPath = temp.draw(getDrawPoints(), state.config, false);
                color = temp.getColor();
                if (hasSmoothPath) {
                    smoothPath = new Path(drawPath);
                    pathDirty = true;
                }
                // A color still transparent after generation marks the stroke empty and skips
                // drawing it.
                if (color == Color.TRANSPARENT) {
                    state.empty = true;
                    return;
                }
                state.empty = false;
            }
        }
        paint.setColor(color);
        paint.setAlpha(128);
        paint.setXfermode(null);
        // Style 3 halves the alpha again, from 128 to 64, when the path data has a nonzero begin
        // value.
        if (paintStyle == 3 && ((LassoPathRenderer) this).notePath.pathData.getBegin() != 0L) {
            paint.setAlpha(64);
        }
        paint.setPathEffect(new CornerPathEffect(100.0f));
        Path path = (hasSmoothPath && smoothPath != null) ? smoothPath : drawPath;
        canvas.drawPath(path, paint);
    }

    @Override
    public final void drawTip(Canvas canvas) {
        if (!hasSmoothPath && canvas != null) {
            Paint paint = MiscUtils.createAntiAliasPaint(true);
            paint.setStyle(Style.FILL);
            paint.setColor(super.color);
            paint.setAlpha(128);
            paint.setPathEffect(new CornerPathEffect(200.0f));
            // The tip is redrawn at unit scale with no offset, and the result replaces drawPath.
            drawPath = processor.drawItem(getDrawPoints(), 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, false);
            canvas.drawPath(drawPath, paint);
        }
    }

    @Override
    public Path getSimplePath() {
        if (processor != null) {
            return processor.getSimplePath();
        }
        return null;
    }

    @Override
    public final void registerListener(InputPoint inputPoint) {
        // The restart flag must be set before the final point is appended. Smoothing is switched
        // on only after that point is in place, so the next drawSegment builds and caches
        // smoothPath from the complete point list.
        inputPoint.restart = true;
        unregisterListener(inputPoint);
        hasSmoothPath = true;
        reCreatePathEnable = true;
    }

    @Override
    public final void unregisterListener(InputPoint inputPoint) {
        pathDirty = false;
        float x = inputPoint.x;
        float y = inputPoint.y;

        NotePath state = ((LassoPathRenderer) this).notePath;
        Point point = new Point(x, y, state.penWidth * 4.0f, inputPoint.pressure);

        // A quadratic segment runs toward the midpoint between the previous and new points, using
        // the previous point as control. From (0,0) to (10,4) it ends at (5,2). lastPoint must
        // already be set by clearListeners.
        super.quadTo(lastPoint.x, lastPoint.y, (x + lastPoint.x) / 2.0f, (y + lastPoint.y) / 2.0f);

        if (super.color == 0) {
            super.color = GrConfig.PEN_COLOR;
        }
        if (inputPoint.restart) {
            point.penWidth = point.penWidth;
        }
        point.color = super.color;
        point.isN = true;
        // The raw point goes to the native list only. Draw points get the interpolated points
        // between lastPoint and it, followed by the point itself.
        getNativePoints().add(point);

        ArrayList<Point> buffer = interpolatePoints(lastPoint, point);
        for (int i = 0; i < buffer.size(); i++) {
            Point currentPoint = buffer.get(i);
            getDrawPoints().add(currentPoint);
        }
        getDrawPoints().add(point);
        if (state.config != null) {
            reCreatePathEnable = true;
        }
        lastPoint = point;
    }

    @Override
    public final void drawPoint(Canvas canvas, Point startPoint) {
        int penColor;
        PenDrawUtil temp = processor;
        Paint paint;
        if (canvas == null || getDrawPoints().isEmpty()) {
            return;
        }
        paint = MiscUtils.createAntiAliasPaint(true);
        paint.setStyle(Style.FILL);
        paint.setAlpha(128);
        paint.setPathEffect(new CornerPathEffect(100.0f));
        if (super.color == 0) {
            penColor = temp.getColor();
        } else {
            penColor = super.color;
        }
        paint.setColor(penColor);
        paint.setXfermode(null);
        Path path;
        if (startPoint != null) {
            // Only the points up to and including startPoint are drawn. A startPoint at index 2
            // draws points 0 to 2, and one not in the list gives index -1 and an empty list.
            int index = getDrawPoints().indexOf(startPoint);
            ArrayList<Point> dataCache = new ArrayList<>();
            int j = index + 1;
            for (int i = 0; i < j && i < getDrawPoints().size(); i++) {
                dataCache.add(getDrawPoints().get(i));
            }
            path = temp.draw(dataCache, ((LassoPathRenderer) this).notePath.config, false);
        } else if (hasSmoothPath) {
            if (smoothPath == null) {
                path = temp.draw(getDrawPoints(), ((LassoPathRenderer) this).notePath.config, false);
            } else {
                path = smoothPath;
            }
        } else {
            path = temp.draw(getDrawPoints(), ((LassoPathRenderer) this).notePath.config, false);
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public final void clearListeners(InputPoint inputPoint) {
        float x = inputPoint.x;
        float y = inputPoint.y;

        super.moveTo(x, y);
        hasSmoothPath = false;
        pathDirty = false;
        smoothPath = null;
        // Smoothing state is reset and a fresh drawPath created so nothing from the previous
        // stroke leaks into this one.
        drawPath = new Path();
        if (super.color == 0) {
            super.color = GrConfig.PEN_COLOR;
        }
        Point point = new Point(x, y, ((LassoPathRenderer) this).notePath.penWidth * 4.0f, inputPoint.pressure);
        point.setPenWidth(((LassoPathRenderer) this).notePath.penWidth * 4.0f);
        point.setPress(inputPoint.pressure);
        lastPoint = point;
        // All four extent coordinates start at the touch point, since a single point covers no
        // area yet.
        point.lx = x;
        point.ly = y;
        point.rx = x;
        point.ry = y;
        point.tx = x;
        point.ty = y;
        point.bx = x;
        point.by = y;
        point.isN = true;
        point.setColor(super.color);
        getNativePoints().add(point);
        getDrawPoints().add(point);
    }

}
