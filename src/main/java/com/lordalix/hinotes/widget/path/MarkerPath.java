/*
 * Builds and renders a translucent marker stroke from pen events: onDown starts the stroke with a
 * point four times the pen width, onMove appends each raw point to the native list and the
 * gap-filling points plus the raw point to the draw list, and onUp replays the last event as an
 * end-marked move. draw rebuilds the fill through PenDrawUtil only when no path is cached or a
 * move flagged it, then paints it in the color PenDrawUtil reports. While a stroke is in progress
 * it is shown at alpha 64; once finished it is painted with DARKEN blending.
 */
package com.lordalix.hinotes.widget.path;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.lordalix.hinotes.been.GrConfig;
import com.lordalix.hinotes.util.graffiti.PenDrawUtil;

import java.util.ArrayList;
import java.util.List;

public class MarkerPath extends BasePen {

    /**
     * Last raw point; onMove curves from it and interpolates between it and the new point, so
     * onDown has to run first.
     */
    Point prePoint;
    /**
     * False from onDown until onUp completes; draw uses it to choose between the translucent
     * in-progress look and DARKEN blending.
     */
    public boolean isFinishWrite = true;

    PenDrawUtil penDrawUtil = new PenDrawUtil();

    @Override
    public void onDown(PenEvent penEvent) {

        super.moveTo(penEvent.x, penEvent.y);
        isFinishWrite = false;
        drawPath = new Path();
        // A transparent color means none has been chosen yet (draw resets it to transparent before
        // each rebuild), so fall back to the default pen color.
        if (color == Color.TRANSPARENT) {
            color = GrConfig.PEN_COLOR;
        }
        // Marker points are four times the pen width, e.g. a pen width of 5 gives a width of 20.
        Point pa = new Point(penEvent.x, penEvent.y, getPenWith() * 4, penEvent.press);
        pa.setPenWidth(getPenWith() * 4);
        pa.setPress(penEvent.press);

        prePoint = pa;
        // A single point has no extent yet, so all four edge coordinates collapse onto the touch
        // point.
        pa.lx = penEvent.x;
        pa.ly = penEvent.y;
        pa.rx = penEvent.x;
        pa.ry = penEvent.y;
        pa.tx = penEvent.x;
        pa.ty = penEvent.y;
        pa.bx = penEvent.x;
        pa.by = penEvent.y;

        pa.isN = true;
        pa.setColor(color);
        getNativePoints().add(pa);
        getDrawPoints().add(pa);
        drawPath = new Path();

    }

    @Override
    public void onMove(PenEvent penEvent) {
        Point pa = new Point(penEvent.x, penEvent.y, getPenWith() * 4, penEvent.press);

        // Quadratic segment with the previous point as control and the midpoint as end, e.g.
        // previous (0,0) and new (10,20) end the segment at (5,10).
        super.quadTo(prePoint.x, prePoint.y, (penEvent.x + prePoint.x) / 2, (penEvent.y + prePoint.y) / 2);

        if (color == Color.TRANSPARENT) {
            color = GrConfig.PEN_COLOR;
        }
        if (penEvent.isEnd) {
            //最后一个点
            pa.penWidth = (pa.penWidth);
        }
        pa.color = color;
        pa.isN = true;
        getNativePoints().add(pa);

        // Gap points are added before the raw point so the draw list stays in stroke order.
        List<Point> points = measureNativePointLocation(prePoint, pa);
        for (int i = 0; i < points.size(); i++) {
            Point nativePa = points.get(i);
            getDrawPoints().add(nativePa);
        }
        getDrawPoints().add(pa);
        // Marks the cached path stale so the next draw rebuilds it; without a config no rebuild is
        // flagged.
        if (getGrConfig() != null) {
            reCreatePathEnable = true;
        }
        // Updated only after interpolation has used the old value.
        prePoint = pa;

    }

    @Override
    public void onUp(PenEvent penEvent) {
        // The final event goes through the same steps as a move, flagged as the end.
        penEvent.isEnd = true;
        onMove(penEvent);
        isFinishWrite = true;
    }

    @Override
    public void draw(Canvas canvas, int mode) {

        Paint popePaint = new Paint();
        popePaint.setAntiAlias(true);

        // Rebuilding only when flagged avoids recomputing the whole stroke on every frame.
        if (drawPath == null || reCreatePathEnable) {
            reCreatePathEnable = false;
            if (drawPath == null) {
                drawPath = new Path();
            } else {
                drawPath.reset();
            }
            // After PenDrawUtil builds the path, the color is read back from it; a transparent
            // result marks the stroke empty.
            color = Color.TRANSPARENT;
            penDrawUtil.setColor(Color.TRANSPARENT);
            drawPath = penDrawUtil.draw(getDrawPoints(), getGrConfig(), false);
            color = penDrawUtil.getColor();
            if (color == Color.TRANSPARENT) {
                setEmpty(true);
            } else {
                setEmpty(false);
            }
        }

        popePaint.setColor(color);
        // In mode 3, strokes whose path data has a nonzero begin value are dimmed to alpha 64.
        if (mode == 3) {
            if (getPathData().getBegin() != 0L) {
                popePaint.setAlpha(64);
            }
        }
        // DARKEN keeps the darker value per channel where strokes overlap, so finished marker
        // strokes do not add up.
        if (isFinishWrite) {
            popePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
        } else {
            popePaint.setAlpha(64);
        }
        popePaint.setPathEffect(new CornerPathEffect(100));


        canvas.drawPath(drawPath, popePaint);
    }

    @Override
    public void onPreDraw(Canvas canvas) {
        Paint popePaint = new Paint();
        popePaint.setAntiAlias(true);
        popePaint.setStyle(Paint.Style.FILL);

        // Preview built from all draw points through drawItem, with a larger corner radius than
        // draw uses.
        drawPath = penDrawUtil.drawItem(getDrawPoints(), 0, 0, 1, 1, 1, false);
        popePaint.setColor(color);
        popePaint.setPathEffect(new CornerPathEffect(200));
        canvas.drawPath(drawPath, popePaint);
    }

    @Override
    public void drawPoint(Canvas canvas, Point point) {
        Paint popePaint = new Paint();
        popePaint.setAntiAlias(true);
        popePaint.setPathEffect(new CornerPathEffect(100));
        if (point != null) {
            // A given point draws only the prefix of the draw list up to and including it,
            // translucent; if the point is absent indexOf gives -1 and the prefix is empty. A null
            // point draws the whole stroke with DARKEN.
            int ninnd = getDrawPoints().indexOf(point);
            List<Point> newList = new ArrayList<>();
            for (int i = 0; i < ninnd + 1; i++) {
                if (i < getDrawPoints().size()) {
                    newList.add(getDrawPoints().get(i));
                }
            }
            popePaint.setColor(penDrawUtil.getColor());
            popePaint.setAlpha(64);
            drawPath = penDrawUtil.draw(newList, getGrConfig(), false);
        } else {
            popePaint.setColor(penDrawUtil.getColor());
            popePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
            drawPath = penDrawUtil.draw(getDrawPoints(), getGrConfig(), false);
        }

        // With a null canvas the call still replaces drawPath.
        if (canvas != null) {
            canvas.drawPath(drawPath, popePaint);
        }
    }

    @Override
    public Path getSimplePath() {
        // Returns the simplified path PenDrawUtil holds from its last build.
        if (penDrawUtil != null) {
            return penDrawUtil.getSimplePath();
        }
        return null;
    }
}
