/*
 * Custom view that draws a NotePath. When the path has no points yet and the view has a width,
 * onDraw first fills it with 50 points sampled along one up-and-down wave. Pressure along the wave
 * rises toward the middle and then falls. setActionPath swaps in the path and requests a redraw.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

import com.lordalix.hinotes.widget.PageRect;
import com.lordalix.hinotes.widget.path.Point;

import java.util.ArrayList;
import java.util.List;

public class WaveView extends View {
    private NotePath actionPath;

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The wave is two quadratic curves, each d wide. The first bows up and the second bows down by
     * half of x1 at their midpoints. The wave starts at half the width left over after 2d.
     */
    public Path getWavePath(float d , float x1 , float y ) {
        float width = getWidth()-d*2;
        float sx = width/2;  //起点x
        Path path = new Path();
        path.moveTo(sx, y);
        path.quadTo(sx+d/2, y - x1, sx+d, y);
        path.quadTo(sx+d+d/2, y + x1, sx+d*2, y);
        return path;
    }

    public List<Point> getWavePoint(Path path,int size) {
        List<Point> pointList = new ArrayList<>();
        PathMeasure pathMeasure = new PathMeasure(path, false);
        float length = pathMeasure.getLength();
        // Samples start at distance 0 and move in equal steps, so the last of the size points lies
        // one step short of the path's end.
        float stepLong = length/size;
        float pos[] = new float[2];
        float tan[] = new float[2];
        for (int i = 0; i < size; i++) {
            pathMeasure.getPosTan(stepLong*i, pos, tan);
            Point point = new Point();
            point.setX(pos[0]);
            point.setY(pos[1]);
            point.setPress(100);
           // With size 50, pressure climbs 0, 4, and so on up to 96 over the first 25 points. It
           // then jumps to 100 at index 25 and falls by 4 each point to 4 at index 49.
           if(i<size/2){
               point.setPress( (float)i/size*2*100);
           }else{
               point.setPress(((float)(size/2)-(i-((float)(size/2))))/size*2*100);
           }

            pointList.add(point);
        }
        return pointList;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        if (null == actionPath) return;

        // Points are added only while the path is empty, so they are generated once. The width
        // check skips the pass before layout, when getWidth returns 0.
        if (actionPath.getNativePoints().isEmpty()&&!(getWidth()==0)) {
            int size = 50;
            // With a width of 400 px and dp2px(17) at 34, d is 183, so the wave runs from x 17 to
            // 383. The amplitude argument is half of the height minus the same margin.
            float d = ((float) (getWidth() - DensityUtil.dp2px(17))) / 2;
            Path wavePath = getWavePath(d,(getHeight()-DensityUtil.dp2px(17))/2,getHeight()/2);
            List<Point> pointList = getWavePoint(wavePath, size);

            PageRect rect = new PageRect(0,0,getWidth(),getHeight());
            for (int i = 0;i<pointList.size();i++){
                Point point1 = pointList.get(i);
                InputPoint inputPoint = new InputPoint(point1.x,point1.y, point1.press,null);
                // The first sampled point starts the stroke, and each later one extends it.
                if(i==0){
                    actionPath.beginPoint(inputPoint);
                }else{
                    actionPath.addPoint(inputPoint);
                }
            }
        }
        // Draws the path on every pass, whether or not points were just added.
        actionPath.draw(canvas, 0);
    }



    public void setActionPath(NotePath actionPath) {
        this.actionPath = actionPath;
        this.invalidate();
    }

}
