/*
 * Ballpoint stroke that records each touch as a Point in the native list and a denser set of
 * points in the draw list, then renders the draw list as one filled shape through PenDrawUtil.
 * onDown seeds the stroke and prePoint. Each onMove adds a quadratic segment, the new point, and
 * the in-between points from measureNativePointLocation. onUp is a final move at full press with
 * reduced width. draw caches the built Path, rebuilds it only when it is missing or flagged by
 * reCreatePathEnable, and takes the stroke color back from PenDrawUtil.
 */
package com.lordalix.hinotes.widget.path;

import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.lordalix.hinotes.been.GrConfig;
import com.lordalix.hinotes.util.graffiti.PenDrawUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 圆珠笔
 */
public class BallPointPen extends BasePen {
    /**
     * Builds the filled path, supplies its color, and is the source of getSimplePath.
     */
    PenDrawUtil penDrawUtil = new PenDrawUtil();
    Point prePoint;//前一个点
    /**
     * Starts a stroke: falls back to the default pen color when none is set, and stores one point,
     * with all four side coordinates collapsed onto the touch, in both the native and draw lists.
     */
    @Override
    public void onDown(PenEvent event) {
        moveTo(event.x,event.y);
        drawPath = new Path();
        if(color == 0) {
            color = GrConfig.PEN_COLOR;
        }
        Point point = new Point(event.x, event.y);
        point.setPenWidth(getPenWith());
        point.setPress(event.press);
        prePoint = point;
        point.lx = event.x;
        point.ly = event.y;
        point.rx = event.x;
        point.ry = event.y;
        point.tx = event.x;
        point.ty = event.y;
        point.bx = event.x;
        point.by = event.y;
        point.isN = true;
        point.setColor(color);
        getNativePoints().add(point);
        // The same Point object is shared by both lists.
        getDrawPoints().add(point);
        drawPath = new Path();
    }
    /**
     * Requires an earlier onDown to set prePoint. Each segment ends at the midpoint, so prePoint
     * (0,0) and a touch at (10,4) give quadTo(0,0,5,2).
     */
    @Override
    public void onMove(PenEvent event) {
        quadTo(prePoint.x, prePoint.y, (prePoint.x + event.x) / 2, (prePoint.y + event.y) / 2);
        if(color == 0) {
            color = GrConfig.PEN_COLOR;
        }
        float penWidth = getPenWith();

        // The final point gets 80% of the pen width, so width 10 becomes 8 and the stroke end
        // narrows.
        if(event.isEnd){
            penWidth  = penWidth *0.8f;
        }
        Point point = new Point(event.x, event.y,penWidth);
        point.setPress(event.press);
        point.setColor(color);
        getNativePoints().add(point);//加入原数据
        point.isN = true;
        // Interpolated points between the previous and the new point go only into the draw list,
        // ahead of the new point itself, which keeps the draw list ordered along the stroke.
        List<Point> points = measureNativePointLocation(prePoint,point);
        for(int i = 0;i<points.size();i++){
            Point temp = points.get(i);
            getDrawPoints().add(temp);
        }
        getDrawPoints().add(point);
        // Without a GrConfig, the cached path is not marked for rebuild on move.
        if(getGrConfig()!=null){
            reCreatePathEnable = true;//刷新path
        }
        prePoint = point;
    }
    @Override
    public void onUp(PenEvent event) {
        // Mutates the caller's event to full press with the end flag set, so the last point is
        // drawn narrowed.
        event.press = 100;
        event.isEnd = true;
        onMove(event);
    }
    /**
     * Rebuilds the cached path only when it is absent or flagged. The color is cleared and then
     * read back from PenDrawUtil; a result of 0 marks the stroke empty through setEmpty, which
     * ActionPath routes to its isEmpty flag.
     */
    @Override
    public void draw(Canvas canvas,int playStatus) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        if(drawPath == null||reCreatePathEnable){
            reCreatePathEnable = false;
            if(drawPath == null) {
                drawPath = new Path();
            }else {
                drawPath.reset();
            }
            color = 0;
            penDrawUtil.setColor(0);
            drawPath = penDrawUtil.draw(getDrawPoints(),getGrConfig(), false);
            color = penDrawUtil.getColor();
            if(color == 0){
                setEmpty(true);
            }else {
                setEmpty(false);
            }
        }
        paint.setColor(color);
        // With playStatus 3 and a nonzero path begin, the stroke is drawn at alpha 64 of 255;
        // otherwise it is fully opaque.
        if(playStatus == 3 && getPathData().getBegin()!=0) {
            paint.setAlpha(64);
        }else {
            paint.setAlpha(1*255);
        }
        paint.setPathEffect(new CornerPathEffect(100));
        canvas.drawPath(drawPath, paint);
    }

    /**
     * Draws with drawItem using fixed arguments and no GrConfig; it overwrites the cached path
     * without clearing reCreatePathEnable and uses the current color field.
     */
    @Override
    public void onPreDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        drawPath = penDrawUtil.drawItem(getDrawPoints(),0f,0f,1f,1f,1f,false);
        paint.setColor(color);
        canvas.drawPath(drawPath, paint);
    }

    /**
     * Draws the stroke only up to and including the given point, so index 2 copies draw points 0
     * to 2. A point not found in the draw list gives index −1 and an empty list, and a null point
     * draws the whole list. With a null canvas, only the cached path is replaced.
     */
    @Override
    public void drawPoint(Canvas canvas, Point point) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setPathEffect(new CornerPathEffect(100));
        if (point != null) {
            int index = getDrawPoints().indexOf(point);
            List<Point> pointList = new ArrayList<>();
            for (int i = 0; i < index + 1; i++) {
                if (i < getDrawPoints().size()) {
                    pointList.add(getDrawPoints().get(i));
                }
            }
            drawPath = penDrawUtil.draw( pointList ,getGrConfig(),false);
        } else {
            drawPath = penDrawUtil.draw(getDrawPoints(), getGrConfig(), false);
        }
        if(canvas!=null) {
            paint.setColor(penDrawUtil.getColor());
            canvas.drawPath(drawPath, paint);
        }
    }

    @Override
    public Path getSimplePath() {
        if(penDrawUtil!=null){
            return penDrawUtil.getSimplePath();
        }
        return null;
    }
}
