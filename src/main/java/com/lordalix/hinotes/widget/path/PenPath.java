/*
 * Builds and renders a pressure-sensitive pen stroke: each event's pressure is first adjusted by
 * dealWithPress from the sensitivity and nib levels, then turned into a point width as a
 * percentage of the pen width. onDown seeds the stroke, onMove appends gap-filling and raw points
 * to the draw list and raw points to the native list, and onUp caps the final pressure before
 * replaying it as an end-marked move. draw rebuilds the filled outline through PenDrawUtil only
 * when flagged, and the static dealWithPress gives the same adjusted pressure for a plain value.
 */
package com.lordalix.hinotes.widget.path;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.lordalix.hinotes.been.GrConfig;
import com.lordalix.hinotes.util.graffiti.PenDrawUtil;

import java.util.ArrayList;
import java.util.List;

public class PenPath extends BasePen {

    /**
     * Last raw point; onMove needs it to have been set by onDown.
     */
    Point prePoint;

    PenDrawUtil penDrawUtil = new PenDrawUtil();

    @Override
    public void onDown(PenEvent penEvent) {

        moveTo(penEvent.x, penEvent.y);
        // Pressure is adjusted before the width is derived from it.
        dealWithPress(penEvent);
        Point pa = new Point(penEvent.x, penEvent.y);
        // Width is pressure percent of pen width: press 50 with pen width 8 gives 4.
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
        super.quadTo(prePoint.x, prePoint.y, (prePoint.x + penEvent.x) / 2, (prePoint.y + penEvent.y) / 2);
        dealWithPress(penEvent);

        // Because pressure was clamped to 5–100 just before, this is at most the full pen width.
        float currentWidth = (penEvent.press / 100) * getPenWith();
        //控制点粗细
        if (getNativePoints().size() == 1) {
            prePoint.penWidth = currentWidth;
            prePoint.press = penEvent.press;
        }

        Point pa = new Point(penEvent.x, penEvent.y, currentWidth);
        pa.setPress(penEvent.press);

        if (color == Color.TRANSPARENT) {
            color = GrConfig.PEN_COLOR;
        }
        pa.setColor(color);
        getNativePoints().add(pa);
        pa.isN = true;
        // Gap points go in before the raw point to keep the draw list in stroke order.
        List<Point> points = measureNativePointLocation(prePoint, pa);
        for (int i = 0; i < points.size(); i++) {
            Point nativePa = points.get(i);
            getDrawPoints().add(nativePa);
        }
        getDrawPoints().add(pa);
        // Marks the cached path stale for the next draw; without a config no rebuild is flagged.
        if (getGrConfig() != null) {
            reCreatePathEnable = true;
        }
        // Updated only after interpolation has used the old value.
        prePoint = pa;


    }

    @Override
    public void onUp(PenEvent penEvent) {
        // The end is marked and pressure capped at 10 before onMove adjusts it again; e.g. raw
        // press 60 at sensitivity 50 and nib 50 becomes 10, then 20 after the nib floor.
        penEvent.isEnd = true;

        if (penEvent.press > 10) {
            penEvent.press = 10;
        }
        onMove(penEvent);
    }

    @Override
    public void draw(Canvas canvas, int mode) {
        Paint popePaint = new Paint();
        popePaint.setAntiAlias(true);
        popePaint.setStyle(Paint.Style.FILL);
        // Rebuild only when nothing is cached or a move added points; the cached rectF and region
        // are dropped together with the path.
        if (drawPath == null || reCreatePathEnable) {
            reCreatePathEnable = false;
            if (drawPath == null) {
                drawPath = new Path();
            } else {
                drawPath.reset();
            }
            rectF = null;
            region = null;
            // After PenDrawUtil builds the outline (with true, unlike marker and pencil), the
            // color is read back from it; a transparent result marks the stroke empty.
            color = Color.TRANSPARENT;
            penDrawUtil.setColor(Color.TRANSPARENT);
            drawPath = penDrawUtil.draw(getDrawPoints(), getGrConfig(), true);
            color = penDrawUtil.getColor();
            if (color == Color.TRANSPARENT) {
                setEmpty(true);
            } else {
                setEmpty(false);
            }
        }
        popePaint.setColor(color);
        // Mode 3 dims strokes with a nonzero begin value to alpha 64; every other case forces 255,
        // overriding any alpha carried by the stroke color.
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
        // Preview built from all draw points through drawItem with fixed arguments.
        drawPath = penDrawUtil.drawItem(getDrawPoints(), 0, 0, 1, 1, 1, true);
        popePaint.setColor(color);

        if (canvas != null) {
            canvas.drawPath(drawPath, popePaint);
        }
    }

    @Override
    public void drawPoint(Canvas canvas, Point point) {
        Paint popePaint = new Paint();
        popePaint.setAntiAlias(true);
        popePaint.setPathEffect(new CornerPathEffect(100));
        if (point != null) {
            // A given point draws only the draw-list prefix up to and including it; if it is
            // absent indexOf gives -1 and the prefix is empty. A null point draws the whole
            // stroke.
            int ninnd = getDrawPoints().indexOf(point);
            List<Point> newList = new ArrayList<>();
            for (int i = 0; i < ninnd + 1; i++) {
                if (i < getDrawPoints().size()) {
                    newList.add(getDrawPoints().get(i));
                }
            }
            drawPath = penDrawUtil.draw(newList, getGrConfig(), true);
        } else {
            drawPath = penDrawUtil.draw(getDrawPoints(), getGrConfig(), true);
        }

        // With a null canvas drawPath is still replaced, just not painted.
        if (canvas != null) {
            popePaint.setColor(penDrawUtil.getColor());
            canvas.drawPath(drawPath, popePaint);
        }
    }

    /**
     * 处理笔压
     */
    private void dealWithPress(PenEvent penEvent) {

        // Sensitivity levels 0, 25, 50, 75 and 100 scale pressure by 0.75 to 1.25 in steps of
        // 0.125; any other level leaves it unchanged, and the result is then clamped to 5–100.
        int pressSensitivity = getPressLevel();
        switch (pressSensitivity) {
            case 0:
                penEvent.press = penEvent.press * 0.75f;
                break;
            case 25:
                penEvent.press = penEvent.press * 0.875f;
                break;
            case 50:
                penEvent.press = penEvent.press * 1f;
                break;
            case 75:
                penEvent.press = penEvent.press * 1.125f;
                break;
            case 100:
                penEvent.press = penEvent.press * 1.25f;
                break;
        }
        if (penEvent.press > 100) {
            penEvent.press = 100;
        } else if (penEvent.press < 5) {
            penEvent.press = 5;
        }

        // Nib levels 0, 25, 50 and 75 raise pressure to a floor of 40, 30, 20 or 10; other levels
        // keep only the floor of 5. E.g. press 30 at sensitivity 0 becomes 22.5, then 40 at nib 0.
        int nip = getNibLevel();
        switch (nip) {
            case 0:
                if (penEvent.press < 40) {
                    penEvent.press = 40;
                }
                break;
            case 25:
                if (penEvent.press < 30) {
                    penEvent.press = 30;
                }
                break;
            case 50:
                if (penEvent.press < 20) {
                    penEvent.press = 20;
                }
                break;
            case 75:
                if (penEvent.press < 10) {
                    penEvent.press = 10;
                }
                break;
        }
    }


    /**
     * Same adjustment as the private method on a plain value; note nib level comes before pressure
     * level. E.g. press 90 at pressure level 100 gives 112.5, clamped to 100.
     */
    public static float dealWithPress(float press, int nipLevel, int pressLevel) {
        switch (pressLevel) {
            case 0:
                press = press * 0.75f;
                break;
            case 25:
                press = press * 0.875f;
                break;
            case 50:
                press = press * 1f;
                break;
            case 75:
                press = press * 1.125f;
                break;
            case 100:
                press = press * 1.25f;
                break;
        }
        if (press > 100) {
            press = 100;
        }
        if (press < 5) {
            press = 5;
        }

        switch (nipLevel) {
            case 0:
                if (press < 40) {
                    press = 40;
                }
                break;
            case 25:
                if (press < 30) {
                    press = 30;
                }
                break;
            case 50:
                if (press < 20) {
                    press = 20;
                }
                break;
            case 75:
                if (press < 10) {
                    press = 10;
                }
                break;
        }
        return press;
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
