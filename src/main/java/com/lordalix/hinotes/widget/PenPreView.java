/*
 * A preview of a pen stroke drawn with an ActionPath. On the first draw after layout, when the
 * path still has no points, it builds an S-shaped wave centred in the view and samples 50 points
 * from it. Pressure rises and then falls along those points, and they are fed to the path as one
 * down event followed by move events. Every draw then lets the path render itself through
 * onPreDraw. Later draws reuse the points the path already holds.
 */
package com.lordalix.hinotes.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.widget.path.ActionPath;
import com.lordalix.hinotes.widget.path.PenEvent;
import com.lordalix.hinotes.widget.path.Point;

import java.util.ArrayList;
import java.util.List;

public class PenPreView extends View {

    private ActionPath actionPath;

    public PenPreView(Context context) {
        super(context);
    }

    public PenPreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PenPreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setActionPath(ActionPath actionPath) {
        this.actionPath = actionPath;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (actionPath != null) {
            // A zero width means layout has not happened yet. The empty-points check makes sure
            // the wave is fed only once per ActionPath.
            if (actionPath.getNativePoints().size() == 0 && getWidth() != 0) {
//                还未初始化

                Path wavePath = getWavePath(
                        (getWidth() - DimeUtil.getDpSize(getContext(), 17)) / 2,
                        (getHeight() - DimeUtil.getDpSize(getContext(), 17)) / 2,
                        getHeight() / 2
                );

                // Fifty samples spread evenly along the curve's length.
                List<Point> wavePoint = getWavePoint(wavePath, 50);


                PageRect pageRect = new PageRect(0, 0, getWidth(), getHeight());
                for (int i = 0; i < wavePoint.size(); i++) {
                    Point point = wavePoint.get(i);
                    PenEvent penEvent = new PenEvent(point.x, point.y, point.press, pageRect, canvas);
                    if (i == 0) {
                        actionPath.onDown(penEvent);
                    } else {
                        actionPath.onMove(penEvent);
                    }
                }
            }

            // Runs on every draw, whether or not points were fed this time.
            actionPath.onPreDraw(canvas);
        }
    }


    /**
     * Builds two quadratic curves, each xLength wide. The first bulges yLength above midLine and
     * the second yLength below it. startX centres the total width of 2·xLength. For example, with
     * width 200 and xLength 80, startX is 20 and the wave ends at x 180.
     */
    protected Path getWavePath(float xLength, float yLength, float midLine) {
        float step = xLength / 2;
        float startX = (getWidth() - 2 * xLength) / 2;
        Path path = new Path();
        path.moveTo(startX, midLine);
        path.quadTo(xLength / 2 + startX, midLine - yLength, startX + xLength, midLine);
        path.quadTo(startX + step + xLength, midLine + yLength, startX + 2 * xLength, midLine);
        return path;
    }


    /**
     * Samples at distances i·length/pointNumber for i from 0 to pointNumber−1, so the end of the
     * path itself is never sampled.
     */
    protected List<Point> getWavePoint(Path path, int pointNumber) {
        List<Point> points = new ArrayList<>();

        PathMeasure pathMeasure = new PathMeasure(path, false);

        float length = pathMeasure.getLength();
        float dis = length / pointNumber;
        float[] pos = new float[2];
        float[] tan = new float[2];
        for (int i = 0; i < pointNumber; i++) {
            pathMeasure.getPosTan(i * dis, pos, tan);
            Point item = new Point();
            item.setX(pos[0]);
            item.setY(pos[1]);

            // This value is always overwritten by one of the two branches below.
            item.setPress(100);

            // With 50 points, the first branch gives i·4, so pressure runs from 0 up to 96 for i
            // from 0 to 24. The second branch gives (50−i)·4, so it runs from 100 at i=25 down to
            // 4 at i=49.
            if (i < pointNumber / 2) {
//              0---50% == 0--100%
                item.setPress(((float) i) / pointNumber * 2 * 100);
            } else {
//              50%---max == 100%--0%
                item.setPress((((float) (pointNumber / 2)) - (i - ((float) (pointNumber / 2)))) / pointNumber * 2 * 100);
            }

            points.add(item);
        }

        return points;
    }


}
