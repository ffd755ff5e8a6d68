/*
 * Wraps one stroke. The constructor picks a StrokePath implementation from pathData's mode, and
 * most drawing, input, style and listener calls are forwarded to it and skipped when it is null.
 * pathData holds the source points and drawData the points the implementation derives from them;
 * rebuildPath replays the source into the implementation, while getNativePathData copies the
 * implementation's state back into pathData. A TexturePencilEngine takes its own branch and also
 * receives the canvas size, config and index before it rebuilds or starts a stroke.
 */
package app.ui;

import android.graphics.Canvas;

import com.lordalix.hinotes.been.GrConfig;
import com.lordalix.hinotes.been.PathData;
import com.lordalix.hinotes.widget.GraffitiView;
import com.lordalix.hinotes.widget.path.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * 画笔数据
 */
public final class NotePath extends StrokePath {
    /**
     * 保存绘制路径数据
     */
    public PathData pathData;

    /**
     * 保存对应绘制数据点数据
     */
    public PathData drawData;
    /**
     * Only setEmpty changes this flag; isEmpty reports it without looking at any points.
     */
    public boolean empty; //是否为空

    /**
     * Reaches only TexturePencilEngine implementations, in the constructor, rebuildPath,
     * clearListeners and setGrConfig.
     */
    public GrConfig config;
    /**
     * 是否已经绘制缓存
     */
    public boolean hadDrawCache = false;

    /**
     * 是否通过套索选择
     */
    public void setLasso(boolean lasso) {
        this.lasso = lasso;
    }

    public boolean lasso;

    /** 实际执行绘制的路径实现 */
    public StrokePath pathImpl;
    /**
     * pathData must be non-null because its mode and input mode are read directly; modes 2, 4, 5
     * and 6 get their own implementation, any other value the default one.
     */
    public NotePath(PathData pathData,GrConfig grConfig) {
        this.pathData = pathData;
        drawData = new PathData();
        this.config=grConfig;

        // 根据路径数据中的不同格式创建对应的绘制类
        int modeVal = pathData.getMode();
        switch (modeVal) {
            case 2:
                pathImpl = new StrokeAdapter(this);
                break;
            case 4:
                pathImpl = new Mode4Path(this);
                break;
            case 5:
                pathImpl = new LassoPathRenderer(this);
                break;
            case 6:
                pathImpl = new Mode6Path(this);
                break;
            default:
                pathImpl = new DefaultModePath(this);
                break;
        }
        if (config!=null&&pathImpl instanceof TexturePencilEngine){
            ((TexturePencilEngine)pathImpl).setCurrentConfig(config);
        }
        // Input mode 2 sets segments to 3 on both this wrapper and the implementation before the
        // first rebuild.
        if (pathData.getInputMode() == 2) {
            pathImpl.segments = 3;
            this.segments = 3;
        }
        rebuildPath();
    }


    /**
     * A texture engine keeps the index itself; other implementations store it on pathData, and
     * nothing happens if pathData is null.
     */
    public void setIndex(int index){
        if(pathImpl instanceof TexturePencilEngine){
            ((TexturePencilEngine)pathImpl).setIndex(index);
        }else{
            if(pathData!=null){
                pathData.setIndex(index);
            }
        }
    }

    /**
     * 重新绘制轨迹
     */
    public final void rebuildPath() {
        // Null or empty point lists leave the implementation and drawData untouched.
        if (pathData != null && pathData.getPoints() != null && !pathData.getPoints().isEmpty()) {
            if(pathImpl instanceof TexturePencilEngine){
                TexturePencilEngine texturePencilEngine =  (TexturePencilEngine)pathImpl;
                // The engine reads the canvas size from GraffitiView's static fields as they are
                // at this moment, then rebuilds from pathData.
                texturePencilEngine.setCanvasWidthHeight(GraffitiView.canvasWidth,GraffitiView.canvasHeight);
                texturePencilEngine.setCurrentConfig(config);
                texturePencilEngine.setIndex(pathData.getIndex());
                texturePencilEngine.fromData(pathData);
            }else{
                // Reset first so replayed points are not appended to an earlier path; a single
                // point yields only a moveTo.
                pathImpl.reset();
                Point lastPoint = null;
                for (int i = 0; i < pathData.getPoints().size(); i++) {
                    Point point = pathData.getPoints().get(i);
                    if (i == 0) {
                        pathImpl.moveTo(point.x, point.y);
                    } else {
                        // Each earlier point is the control and the midpoint to the current point
                        // the end: points (0,0), (10,0), (10,10) give moveTo(0,0),
                        // quadTo(0,0,5,0), quadTo(10,0,10,5), so the path stops half way along the
                        // last segment.
                        pathImpl.quadTo(lastPoint.x, lastPoint.y, (point.x + lastPoint.x) / 2, (point.y + lastPoint.y) / 2);
                    }
                    lastPoint = point;
                }
                if(pathImpl instanceof TexturePencilEngine){
                    if(drawData==null){
                        drawData = new PathData();
                    }
                }else{
                    // drawData is replaced, not updated, with the points computePoints derives
                    // from pathData.
                    drawData = new PathData();
                    List<Point> points = pathImpl.computePoints(pathData);
                    drawData.setPoints(points);
                }
            }
        }
    }

    /**
     * 绘制线段
     * @param canvas 画布
     */
    @Override
    public final void drawSegment(Canvas canvas, int length) {
        if (canvas != null && pathImpl != null) {
            pathImpl.drawSegment(canvas,length);
        }
    }

    /**
     * 绘制整条路径; mode 为显示模式 (同 drawSegment)
     */
    public final void draw(Canvas canvas, int mode) {
        // The display mode is passed on unchanged as drawSegment's length argument.
        drawSegment(canvas, mode);
    }

    /**
     * 落笔: 开始一条新笔画 (implementations start a stroke in clearListeners)
     */
    public final void beginPoint(InputPoint point) {
        clearListeners(point);
    }

    /**
     * 移动: 追加一个输入点 (implementations append in unregisterListener)
     */
    public final void addPoint(InputPoint point) {
        unregisterListener(point);
    }

    /**
     * 抬笔: 追加最后一个点并结束笔画 (implementations finish in registerListener)
     */
    public final void endPoint(InputPoint point) {
        registerListener(point);
    }

    /**
     * 绘制
     *
     */
    @Override
    public final void drawTip(Canvas canvas) {
        if (pathImpl != null) {
            pathImpl.drawTip(canvas);
        }
    }

    /**
     * 绘制点
     *
     */
    @Override
    public final void drawPoint(Canvas canvas, Point point) {
        if (pathImpl != null) {
            pathImpl.drawPoint(canvas, point);
        }
    }

    /**
     * 获取原生点集合
     *
     */
    @Override
    public List<Point> getNativePoints() {
        // pathData's list is used only when no implementation is set.
        if (pathImpl!=null){
            return pathImpl.getNativePoints();
        }else{
            return pathData.getPoints();
        }
    }

    /**
     * 获取绘制点集合
     *
     */
    @Override
    public List<Point> getDrawPoints() {
        if(pathImpl!=null){
            return pathImpl.getDrawPoints();
        }
        // Created lazily so a null drawData never reaches the return; only drawData itself is
        // guaranteed non-null.
        if (drawData == null) {
            drawData = new PathData();
        }
        return drawData.getPoints();
    }

    /**
     * 获取原生路径
     *
     */
    public PathData getNativePathData() {
        // A texture engine's own PathData is returned as is, and this.pathData is neither updated
        // nor returned.
        if(pathImpl instanceof TexturePencilEngine){
            return pathImpl.getPathData();
        }
        if (pathData == null) {
            pathData = new PathData();
        }
        StrokePath temp = pathImpl;
        if (temp != null) {
            PathData tempData = temp.getPathData();
            if (tempData != null) {
                // Points are copied into a new list only when the implementation has some, and
                // extra is taken only when non-null, so earlier values survive an empty update;
                // the mode is always taken.
                if (tempData.getPoints() != null && !tempData.getPoints().isEmpty()) {
                    //原始点列表
                    pathData.setPoints(new ArrayList<>(tempData.getPoints()));
                }
                pathData.setMode(tempData.getMode());
                if (tempData.getExtra() != null) {
                    //部分工具额外参数
                    pathData.setExtra(tempData.getExtra());
                }
            }

        }

        // The same pathData instance is returned each time, so callers share it with later
        // rebuilds and copies.
        return pathData;
    }

    /**
     * 是否为空
     *
     */
    @Override
    public final boolean isEmpty() {
        return empty;
    }

    /**
     * 重置
     */
    @Override
    public final void reset() {
        // Only the implementation is reset; pathData, drawData and the empty flag keep their
        // values.
        if (pathImpl != null) {
            pathImpl.reset();
        }
    }

    /**
     * 设置是否为空
     *
     * @param empty 是否为空
     */
    @Override
    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    /**
     * 设置绘制数据实现类
     *
     * @param pathItf 数据实现类
     */
    public void setPathItf(StrokePath pathItf) {
        this.pathImpl = pathItf;
    }

    /**
     * 获取绘制数据实现类
     *
     */
    public StrokePath getPathItf() {
        return pathImpl;
    }

    /**
     * 重写注册监听
     *
     * @param pathListener 监听
     */
    @Override
    public final void registerListener(InputPoint pathListener) {
        // The point is dropped when no implementation is set.
        if (pathImpl != null) {
            pathImpl.registerListener(pathListener);
        }
    }

    /**
     * 取消注册
     *
     * @param pathListener 监听
     */
    @Override
    public final void unregisterListener(InputPoint pathListener) {
        if (pathImpl != null) {
            pathImpl.unregisterListener(pathListener);
        }
    }

    /**
     * 清除监听
     *
     */
    @Override
    public final void clearListeners(InputPoint point) {
        if (pathImpl != null) {
            // Resetting before the implementation starts a stroke clears the previous one; engines
            // also get the canvas size and config as they stand at pen-down.
            pathImpl.reset();
            if(pathImpl instanceof TexturePencilEngine){
                ((TexturePencilEngine) pathImpl).setCanvasWidthHeight(GraffitiView.canvasWidth,GraffitiView.canvasHeight);
                ((TexturePencilEngine) pathImpl).setCurrentConfig(config);
            }
            pathImpl.clearListeners(point);
        }
    }

    /**
     * 设置画笔
     *
     * @param color
     */
    @Override
    public void setPenWith(float color) {
        super.setPenWith(color);
        if (pathImpl != null) {
            pathImpl.setPenWith(color);
        }
    }

    /**
     * 设置画笔颜色
     *
     * @param color 画笔颜色
     */
    @Override
    public void setColor(int color) {
        super.setColor(color);
        if (pathImpl != null) {
            pathImpl.setColor(color);
        }
    }

    public void setHadDrawCache(boolean hadDrawCache) {
        this.hadDrawCache = hadDrawCache;
    }


    public void setGrConfig(GrConfig config) {
        this.config = config;
        // config is stored for every implementation but passed on only to a texture engine.
        if(pathImpl instanceof TexturePencilEngine){
            TexturePencilEngine texturePencilEngine =  (TexturePencilEngine)pathImpl;
            texturePencilEngine.setCurrentConfig(config);
        }
    }

}
