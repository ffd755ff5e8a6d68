/*
 * Builds and renders a pencil stroke of constant width: after the first point, every point gets
 * the full pen width whatever the pressure, though pressure is still stored. onDown seeds the
 * stroke, onMove fills gaps with splitPathsWithDashedPenWidth rather than the interpolation the
 * pen and marker use, and onUp replays the last event as a move and then has the parent refresh
 * path location. draw rebuilds the fill through PenDrawUtil only when flagged, while onPreDraw
 * builds circles for the gap points directly.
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

public class PencilPath extends BasePen {

    /**
     * Last raw point; onMove needs it to have been set by onDown.
     */
    Point prePoint;
    PenDrawUtil penDrawUtil = new PenDrawUtil();

    @Override
    public void onDown(PenEvent penEvent) {

        moveTo(penEvent.x, penEvent.y);

        Point pa = new Point(penEvent.x, penEvent.y);
        // Only the first point is pressure-scaled, e.g. press 50 with pen width 6 gives 3.
        pa.setPenWidth((penEvent.press / 100) * getPenWith());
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
        // Transparent means no color chosen yet (draw resets it before rebuilding), so the default
        // pen color is used.
        if (color == Color.TRANSPARENT) {
            color = GrConfig.PEN_COLOR;
        }
        pa.setColor(color);

        getNativePoints().add(pa);
        getDrawPoints().add(pa);
        drawPath = new Path();

    }

    @Override
    public void onMove(PenEvent penEvent) {
        // Quadratic segment with the previous point as control and the midpoint to the new point
        // as end.
        super.quadTo(prePoint.x, prePoint.y, (prePoint.x + penEvent.x) / 2, (prePoint.y + penEvent.y) / 2);
        float currentWidth = getPenWith();

        Point pa = new Point(penEvent.x, penEvent.y, currentWidth);
        pa.setPress(penEvent.press);

        if (color == Color.TRANSPARENT) {
            color = GrConfig.PEN_COLOR;
        }
        pa.setColor(color);
        getNativePoints().add(pa);
        pa.isN = true;

        Paint popePaint = new Paint();
        popePaint.setAntiAlias(true);
        popePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        popePaint.setColor(color);

        // Gap points from the dashed-width splitter go in before the raw point to keep stroke
        // order.
        List<Point> points = splitPathsWithDashedPenWidth(prePoint, pa);
        for (int i = 0; i < points.size(); i++) {
            Point nativePa = points.get(i);
            getDrawPoints().add(nativePa);
        }
        getDrawPoints().add(pa);
        // Marks the cached path stale for the next draw; without a config no rebuild is flagged.
        if (getGrConfig() != null) {
            reCreatePathEnable = true;
        }
        prePoint = pa;


    }

    @Override
    public void onUp(PenEvent penEvent) {
        // Unlike pen and marker, the last event is not marked as the end; after it is appended the
        // parent refreshes path location.
        onMove(penEvent);
        getParent().refreshPathLocation();

    }

    @Override
    public void draw(Canvas canvas, int mode) {
        Paint popePaint = new Paint();
        popePaint.setAntiAlias(true);
        popePaint.setStyle(Paint.Style.FILL);

        // Rebuild only when flagged; the color is then read back from PenDrawUtil, and a
        // transparent result marks the stroke empty.
        if (drawPath == null || reCreatePathEnable) {
            reCreatePathEnable = false;
            if (drawPath == null) {
                drawPath = new Path();
            } else {
                drawPath.reset();
            }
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
        // Mode 3 dims strokes with a nonzero begin value to alpha 64; every other case forces full
        // opacity.
        if (mode == 3) {
            if (getPathData().getBegin() != 0L) {
                popePaint.setAlpha(64);
            } else {
                popePaint.setAlpha(255);
            }

        } else {
            popePaint.setAlpha(255);
        }
        popePaint.setPathEffect(new CornerPathEffect(30));

        canvas.drawPath(drawPath, popePaint);
    }

    @Override
    public void onPreDraw(Canvas canvas) {

        Paint popePaint = new Paint();
        popePaint.setAntiAlias(true);
        popePaint.setStyle(Paint.Style.FILL);

        // Rebuilt from scratch on each call: only non-transparent points without isN (raw points
        // always set it) get a circle whose diameter is the point's width.
        drawPath = new Path();
        for (int i = 0; i < getDrawPoints().size(); i++) {
            Point point = getDrawPoints().get(i);
            if (point.color != Color.TRANSPARENT && !point.isN) {
                drawPath.addCircle(point.x, point.y, point.penWidth / 2, Path.Direction.CCW);
            }
        }

        popePaint.setColor(color);
        canvas.drawPath(drawPath, popePaint);

    }

    @Override
    public void drawPoint(Canvas canvas, Point point) {
        Paint popePaint = new Paint();
        popePaint.setAntiAlias(true);
        popePaint.setPathEffect(new CornerPathEffect(100));
        if (point != null) {
            // A given point draws only the draw-list prefix up to and including it; if absent
            // indexOf gives -1 and the prefix is empty. A null point draws the whole stroke.
            int ninnd = getDrawPoints().indexOf(point);
            List<Point> newList = new ArrayList<>();
            for (int i = 0; i < ninnd + 1; i++) {
                if (i < getDrawPoints().size()) {
                    newList.add(getDrawPoints().get(i));
                }
            }
            drawPath = penDrawUtil.draw(newList, getGrConfig(), false);
        } else {
            drawPath = penDrawUtil.draw(getDrawPoints(), getGrConfig(), false);
        }

        if (canvas != null) {
            popePaint.setColor(penDrawUtil.getColor());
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
