/*
 * Builds a freehand stroke as a filled outline from sampled touch points. clearListeners must run
 * first: it records the starting point and sets lastPoint, which unregisterListener reads.
 * unregisterListener then appends each later point, and registerListener ends the stroke by
 * pushing a final point through the same path. Each point goes into the native list, while the
 * draw list also receives interpolated points. The draw methods give the draw list and the note's
 * config to PenDrawUtil, and drawSegment caches the resulting outline in drawPath until
 * reCreatePathEnable is set again.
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

/**
 * Stroke drawn as a filled outline built from its sampled points.
 */
public abstract class BrushStroke extends StrokePath {

    /**
     * Most recent recorded point, used as the start of the next segment; null until clearListeners
     * runs.
     */
    public Point lastPoint;
    /**
     * Produces the outline paths from point lists; getSimplePath exposes its simplePath.
     */
    public PenDrawUtil pathBuilder;

    @Override
    public Path getSimplePath() {
        if (pathBuilder != null) {
            return pathBuilder.simplePath;
        }
        return null;
    }

    /**
     * Closes the stroke by marking the input as the end point with pressure 100, so the last point
     * is recorded at 0.8 of the pen width.
     */
    @Override
    public final void registerListener(InputPoint input) {
        input.press = 100.0f;
        input.isEnd = true;
        unregisterListener(input);
    }

    @Override
    public final void unregisterListener(InputPoint oNow) {
        float x = lastPoint.x;
        float y = lastPoint.y;
        float cur_x = oNow.x;
        float cur_y = oNow.y;
        // Curves to the midpoint of the previous and current points, using the previous point as
        // control; e.g. last (0,0) and current (10,20) end the curve at (5,10).
        quadTo(x, y, (x + cur_x) / 2.0f, (y + cur_y) / 2.0f);
        // A color of 0 counts as unset and falls back to the default pen color.
        if (this.color == 0) {
            this.color = GrConfig.PEN_COLOR;
        }
        // Every stroke using this class must be a StrokeAdapter, or these casts throw.
        float temp_width = oNow.isEnd
                ? ((StrokeAdapter) this).notePath.penWidth * 0.8f
                : ((StrokeAdapter) this).notePath.penWidth;
        // With a pen width of 10, an end point gets width 8 and any other point gets 10.
        Point _NNow = new Point(cur_x, cur_y, temp_width);
        _NNow.setPress(oNow.press);
        _NNow.setColor(color);
        getNativePoints().add(_NNow);
        _NNow.isN = true;
        // Interpolated points go only into the draw list and come before the new point, so the
        // outline follows the gaps between samples.
        ArrayList<Point> interPoints = interpolatePoints(lastPoint, _NNow);
        for (int i = 0; i < interPoints.size(); i++) {
            getDrawPoints().add(interPoints.get(i));
        }
        getDrawPoints().add(_NNow);
        // Without a config the cached outline is kept, and new points show only once drawSegment
        // rebuilds the path for another reason.
        if (((StrokeAdapter) this).notePath.config != null) {
            reCreatePathEnable = true;
        }
        lastPoint = _NNow;
    }

    /**
     * Starts a stroke at the touch position and resets drawPath so no earlier outline is reused.
     */
    @Override
    public final void clearListeners(InputPoint oNow) {
        float cur_x = oNow.x;
        float cur_y = oNow.y;
        this.moveTo(cur_x, cur_y);
        drawPath = new Path();
        if (this.color == 0) {
            this.color = GrConfig.PEN_COLOR;
        }
        Point _NNow = new Point(cur_x, cur_y);
        _NNow.setPenWidth(((StrokeAdapter) this).notePath.penWidth);
        _NNow.setPress(oNow.press);
        this.lastPoint = _NNow;
        // The starting point has no neighbour yet, so all of its side coordinates collapse onto
        // the touch position.
        _NNow.lx = cur_x;
        _NNow.ly = cur_y;
        _NNow.rx = cur_x;
        _NNow.ry = cur_y;
        _NNow.tx = cur_x;
        _NNow.ty = cur_y;
        _NNow.bx = cur_x;
        _NNow.by = cur_y;
        _NNow.isN = true;
        _NNow.setColor(this.color);
        this.getNativePoints().add(_NNow);
        // Unlike later points, the first point has nothing to interpolate from and goes into both
        // lists unchanged.
        this.getDrawPoints().add(_NNow);
        this.drawPath = new Path();
    }

    /**
     * Rebuilds the outline only when none exists or new points flagged it, then fills it with the
     * stroke color.
     */
    @Override
    public final void drawSegment(Canvas canvas, int type) {
        PenDrawUtil _pathBuilder = pathBuilder;
        Paint mPaint = MiscUtils.createAntiAliasPaint(true);
        mPaint.setStyle(Paint.Style.FILL);

        if (drawPath == null || reCreatePathEnable) {
            reCreatePathEnable = false;
            this.region = null;
            this.rectF = null;
            if (drawPath == null) {
                drawPath = new Path();
            } else {
                drawPath.reset();
            }
            // Color is cleared so it is read back from the builder after drawing; a resulting 0
            // marks the note path as empty.
            this.color = 0;
            _pathBuilder.setColor(0);
            List<Point> drawPointList = this.getDrawPoints();
            NotePath penState = ((StrokeAdapter) this).notePath;
            drawPath = _pathBuilder.draw(drawPointList, penState.config, false);
            this.color = (int) _pathBuilder.getColor();
            if (this.color == 0) {
                penState.empty = true;
            } else {
                penState.empty = false;
            }
        }
        mPaint.setColor(this.color);
        // Type 3 with a nonzero begin value is drawn at alpha 0x40 (about a quarter opacity); all
        // else is opaque.
        if (type == 3 && ((StrokeAdapter) this).notePath.pathData.getBegin() != 0) {
            mPaint.setAlpha(0x40);
        } else {
            mPaint.setAlpha(0xFF);
        }
        // A corner radius of 100 rounds the joints of the outline.
        mPaint.setPathEffect(new CornerPathEffect(100.0f));
        canvas.drawPath(drawPath, mPaint);
    }

    /**
     * Rebuilds drawPath on every call without checking the cache flag; a null canvas only rebuilds
     * the path.
     */
    @Override
    public final void drawPoint(Canvas canvas, Point point) {
        PenDrawUtil _pathBuilder = pathBuilder;
        Paint mPaint = MiscUtils.createAntiAliasPaint(true);
        mPaint.setPathEffect(new CornerPathEffect(100.0f));
        if (point != null) {
            // Only the points up to and including the given one are drawn
            int indexOf = getDrawPoints().indexOf(point);
            ArrayList<Point> arrayList = new ArrayList();
            for (int i = 0; i < indexOf + 1; i++) {
                if (i < getDrawPoints().size()) {
                    arrayList.add(getDrawPoints().get(i));
                }
            }
            drawPath = _pathBuilder.draw(arrayList, ((StrokeAdapter) this).notePath.config, false);
        } else {
            drawPath = _pathBuilder.draw(getDrawPoints(), ((StrokeAdapter) this).notePath.config, false);
        }
        if (canvas != null) {
            // The color comes from the builder here, not from the stroke's own color field.
            mPaint.setColor((int) _pathBuilder.getColor());
            canvas.drawPath(drawPath, mPaint);
        }
    }

    /**
     * Builds a fresh outline of every draw point through drawItem with fixed arguments and fills
     * it in the stroke color.
     */
    @Override
    public final void drawTip(Canvas canvas) {
        PenDrawUtil _pathBuilder = pathBuilder;
        Paint mPaint = MiscUtils.createAntiAliasPaint(true);
        mPaint.setStyle(Paint.Style.FILL);
        drawPath = _pathBuilder.drawItem(getDrawPoints(), 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, false);
        mPaint.setColor(this.color);
        canvas.drawPath(drawPath, mPaint);
    }
}
