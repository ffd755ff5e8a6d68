/*
 * Stroke record that keeps the raw points (nativePathData) and a derived point list for rendering
 * (drawPathData), and hands input handling and painting to a pen object chosen by mode.
 * initPathItf creates an anonymous subclass of PencilPath, MarkerPath, BallPointPen or PenPath.
 * The data accessors of that subclass read this object's fields at call time, so the delegate
 * always sees the current point lists, pen width, press and nib levels and GrConfig, and it writes
 * emptiness back here. refreshPathLocation replays the native points into the delegate and then
 * rebuilds the draw points. The pen-event and drawing methods forward to the delegate.
 */
package com.lordalix.hinotes.widget.path;

import android.graphics.Canvas;

import com.lordalix.hinotes.been.GrConfig;
import com.lordalix.hinotes.been.PathData;

import java.util.List;

public class ActionPath extends BasePen{
    /**
     * Delegate pen that does the geometry and painting; the no-arg constructor leaves it null
     * until initPathItf or setPathItf runs, and draw and drawPoint do not check it.
     */
    BasePen pathItf;
    PathData nativePathData;//原始数据
    PathData drawPathData;//当前画板比例下的数据

    /**
     * Handed to the delegate through getGrConfig and read on each call; it may be null, in which
     * case BallPointPen does not flag a path rebuild on move.
     */
    GrConfig mGrConfig;
    /**
     * Only stored and exposed here.
     */
    boolean hadDrawCache = false;
    /**
     * Only stored and exposed here.
     */
    boolean isLasso;
    /**
     * Written by the delegate through its setEmpty override, for example when BallPointPen finds
     * no color after rebuilding its path.
     */
    boolean isEmpty;

    /**
     * Leaves the data and the delegate null; native data and a delegate must be set before pen
     * events are forwarded.
     */
    public ActionPath(){

    }
    /**
     * Builds the delegate from the stored mode, applies the split setting for one input mode, and
     * then derives the geometry and draw points at once.
     */
    public ActionPath(PathData nativePathData){
        this.nativePathData = nativePathData;
        initPathItf(nativePathData.getMode());
        // For input mode 80894, both the delegate and this object get splitInt 3; for other modes
        // splitInt keeps its existing value.
        if(nativePathData.getInputMode() == 80894){
            pathItf.splitInt = 3;
            splitInt = 3;
        }
        refreshPathLocation();
    }

    /**
     * Mode 4 gives PencilPath, 5 gives MarkerPath, 2 gives BallPointPen, and any other value gives
     * PenPath. Every variant overrides the same accessors in the same way, so only the pen
     * behaviour differs. Calling this again discards the previous delegate and its internal state.
     */
    public void initPathItf(int mode) {
        switch (mode){
            case 4://铅笔
                pathItf = new PencilPath() {
                    @Override
                    public List<Point> getNativePoints() {
                        // Returns the live native list, so points the delegate adds land in
                        // nativePathData.
                        return nativePathData.getPoints();
                    }
                    @Override
                    public List<Point> getDrawPoints() {
                        // Dereferences drawPathData at call time, so the delegate follows
                        // replacements made by refreshDrawPoint or setDrawPathData.
                        return drawPathData.getPoints();
                    }

                    @Override
                    public float getPenWith() {
                        return ActionPath.this.mPenWith;
                    }
                    @Override
                    public int getPressLevel() {
                        return ActionPath.this.mPressLevel;
                    }

                    @Override
                    public GrConfig getGrConfig() {
                        return mGrConfig;
                    }

                    @Override
                    public PathData getPathData() {
                        return nativePathData;
                    }
                    public int getNibLevel() {
                        return ActionPath.this.mNibLevel;
                    }

                    public void setEmpty(boolean empty) {
                        // Routes emptiness reported by the delegate to the wrapper, which is what
                        // isEmpty() returns.
                        ActionPath.this.isEmpty = empty;
                    }

                    public ActionPath getParent(){
                        // Lets code that holds only the delegate reach its ActionPath.
                        return ActionPath.this;
                    }
                };
                break;
            case 5://荧光笔
                // Same wiring as the mode 4 case, around MarkerPath.
                pathItf = new MarkerPath() {
                    @Override
                    public List<Point> getNativePoints() {
                        return nativePathData.getPoints();
                    }

                    @Override
                    public List<Point> getDrawPoints() {
                        return drawPathData.getPoints();
                    }

                    @Override
                    public float getPenWith() {
                        return ActionPath.this.mPenWith;
                    }

                    @Override
                    public int getPressLevel() {
                        return ActionPath.this.mPressLevel;
                    }

                    @Override
                    public GrConfig getGrConfig() {
                        return mGrConfig;
                    }

                    @Override
                    public PathData getPathData() {
                        return nativePathData;
                    }
                    public int getNibLevel() {
                        return ActionPath.this.mNibLevel;
                    }

                    public void setEmpty(boolean empty) {
                        ActionPath.this.isEmpty = empty;
                    }

                    public ActionPath getParent(){
                       return ActionPath.this;
                    }
                };
                break;
            case 2://圆珠笔
                // Same wiring, around BallPointPen.
                pathItf = new BallPointPen() {
                    @Override
                    public List<Point> getNativePoints() {
                        return nativePathData.getPoints();
                    }

                    @Override
                    public List<Point> getDrawPoints() {
                        return drawPathData.getPoints();
                    }

                    @Override
                    public float getPenWith() {
                        return ActionPath.this.mPenWith;
                    }

                    @Override
                    public GrConfig getGrConfig() {
                        return mGrConfig;
                    }

                    @Override
                    public int getPressLevel() {
                        return ActionPath.this.mPressLevel;
                    }

                    @Override
                    public PathData getPathData() {
                        return nativePathData;
                    }
                    public int getNibLevel() {
                        return ActionPath.this.mNibLevel;
                    }

                    public void setEmpty(boolean empty) {
                        ActionPath.this.isEmpty = empty;
                    }

                    public ActionPath getParent(){
                        return ActionPath.this;
                    }
                };
                break;

            default:
                // Same wiring for every other mode, around PenPath.
                pathItf = new PenPath() {
                    @Override
                    public List<Point> getNativePoints() {
                        return nativePathData.getPoints();
                    }

                    @Override
                    public List<Point> getDrawPoints() {
                        return drawPathData.getPoints();
                    }
                    @Override
                    public float getPenWith() {
                        return ActionPath.this.mPenWith;
                    }
                    @Override
                    public int getPressLevel() {
                        return ActionPath.this.mPressLevel;
                    }

                    @Override
                    public GrConfig getGrConfig() {
                        return mGrConfig;
                    }

                    @Override
                    public PathData getPathData() {
                        return nativePathData;
                    }
                    public int getNibLevel() {
                        return ActionPath.this.mNibLevel;
                    }

                    public void setEmpty(boolean empty) {
                        ActionPath.this.isEmpty = empty;
                    }

                    public ActionPath getParent(){
                        return ActionPath.this;
                    }
                };
        }
    }

    /**
     * Wrapper-level accessors return the same lists the delegate sees.
     */
    @Override
    public List<Point> getDrawPoints() {
        return drawPathData.getPoints();
    }

    @Override
    public List<Point> getNativePoints() {
        return nativePathData.getPoints();
    }

    /**
     * Stamps the incoming input mode on the native data, which must already be set, and clears the
     * delegate's state before it starts the new stroke.
     */
    @Override
    public void onDown(PenEvent event) {
        nativePathData.setInputMode(event.inputMode);
        if(pathItf!=null){
            pathItf.reset();
            pathItf.onDown(event);
        }
    }

    @Override
    public void onMove(PenEvent event) {
        if(pathItf!=null){
            pathItf.onMove(event);
        }
    }

    @Override
    public void onUp(PenEvent event) {
        if(pathItf!=null){
            pathItf.onUp(event);
        }
    }
    /**
     * Returns on a null canvas; a delegate must already exist here.
     */
    @Override
    public void draw(Canvas canvas, int playStatus) {
        if(canvas == null){
            return;
        }
        pathItf.draw(canvas,playStatus);
    }
    @Override
    public void onPreDraw(Canvas canvas) {
        if(pathItf!=null){
            pathItf.onPreDraw(canvas);
        }
    }

    /**
     * Requires a delegate; passes on the point up to which the stroke is drawn.
     */
    @Override
    public void drawPoint(Canvas canvas, Point point) {
        pathItf.drawPoint(canvas,point);
    }

    /**
     * Rebuilds the delegate's geometry from the native points. The first point starts the path,
     * and each later point adds a quadratic segment with the previous point as control and the
     * midpoint as end. For example, (0,0), (10,0), (10,10) give moveTo(0,0), quadTo(0,0,5,0),
     * quadTo(10,0,10,5). Without native data nothing changes; a missing delegate is created from
     * the mode first. The method ends by rebuilding the draw points.
     */
    public void refreshPathLocation() {
        if(nativePathData == null){
            return;
        }
        if(pathItf == null){
            initPathItf(nativePathData.getMode());
        }
        // Clears earlier geometry so that a replay does not append to the old path.
        pathItf.reset();
        Point prePoint = null;
        for(int i = 0;i<nativePathData.getPoints().size();i++){
            Point nowPoint = nativePathData.getPoints().get(i);
            if(i == 0){
                pathItf.moveTo(nowPoint.x,nowPoint.y);
            }else {
                pathItf.quadTo(prePoint.x, prePoint.y, (nowPoint.x + prePoint.x) / 2, (nowPoint.y + prePoint.y) / 2);
            }
            prePoint = nowPoint;
        }
        refreshDrawPoint();
    }

    /**
     * Replaces drawPathData with a new PathData that holds the delegate's draw points derived from
     * the native data; the old draw list is discarded, and the delegate's accessors pick up the
     * new one.
     */
    public void refreshDrawPoint() {
        drawPathData = new PathData();
        List<Point> newPoints = pathItf.initDrawPointByNativePoint(nativePathData);
        drawPathData.setPoints(newPoints);
    }

    /**
     * The delegate reads this on each call, so a change takes effect without a rebuild.
     */
    public void setGrConfig(GrConfig grConfig) {
        this.mGrConfig = grConfig;
    }

    public BasePen getPathItf() {
        return pathItf;
    }

    /**
     * Replaces the delegate directly; this setter adds none of the accessor wiring that
     * initPathItf provides.
     */
    public void setPathItf(BasePen pathItf) {
        this.pathItf = pathItf;
    }

    public PathData getNativePathData() {
        return nativePathData;
    }

    /**
     * Rebuilds nothing; call refreshPathLocation afterwards so the geometry and drawPathData match
     * the new points.
     */
    public void setNativePathData(PathData nativePathData) {
        this.nativePathData = nativePathData;
    }


    /**
     * Overrides the derived list until the next refreshDrawPoint.
     */
    public void setDrawPathData(PathData drawPathData) {
        this.drawPathData = drawPathData;
    }

    public boolean isLasso() {
        return isLasso;
    }

    public void setLasso(boolean lasso) {
        isLasso = lasso;
    }

    @Override
    public boolean isEmpty() {
        return isEmpty;
    }

    /**
     * Same flag the delegate sets through its setEmpty override.
     */
    @Override
    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

    public boolean isHadDrawCache() {
        return hadDrawCache;
    }

    public void setHadDrawCache(boolean hadDrawCache) {
        this.hadDrawCache = hadDrawCache;
    }
}
