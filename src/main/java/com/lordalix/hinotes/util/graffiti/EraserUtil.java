/*
 * Erases strokes from a GraffitiView as the pointer moves, then records the changes for undo and
 * redo. touchDown starts a gesture by building the eraser circle and a BasePen, touchMove and
 * touchUp extend it, and each step dispatches on the static deleteType to either whole-stroke
 * removal or point-level erasing. Whole-stroke removal collects the removed ActionPath objects in
 * delElement. Point erasing snapshots each touched stroke once into beforePaths and tracks its
 * element index in indexS. touchUp ends with saveLocus, which hands these lists to the parent
 * layout's locus helper and clears them; width, clearMode and deleteType are static and shared by
 * every instance.
 */
package com.lordalix.hinotes.util.graffiti;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import com.lordalix.hinotes.been.DrawEvent;
import com.lordalix.hinotes.been.PathData;
import com.lordalix.hinotes.been.SimpleEvent;
import com.lordalix.hinotes.widget.GraffitiView;
import com.lordalix.hinotes.widget.path.ActionPath;
import com.lordalix.hinotes.widget.path.BasePen;
import com.lordalix.hinotes.widget.path.Point;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EraserUtil {
    //mode:通過路徑擦除
    public static final int DEL_BASE_ON_PATH = 1;
    //mode:点擦除
    public static final int DEL_BASE_ON_POINT = 2;

    public static final int CLEAR_ONLY_MARKER = 1;//只擦除马克笔
    public static final int CLEAR_SIMPLE = 2;//擦除所有类型

    /**
     * Static, so one mode applies to every EraserUtil; under CLEAR_ONLY_MARKER both delete
     * routines skip any ActionPath whose native path data mode is not 5.
     */
    public static int clearMode = CLEAR_SIMPLE;
    public static boolean isFinish=true;
    /**
     * When true, touchUp posts a SimpleEvent carrying 1 on the default EventBus after each
     * gesture.
     */
    public static boolean isAutoToCancel=false;

    /**
     * 當前删除的类型
     *
     * @see #DEL_BASE_ON_PATH
     * @see #DEL_BASE_ON_POINT
     */
    public static int deleteType = DEL_BASE_ON_PATH; //默认擦除是整体擦除
    GraffitiView mGraffitiView;
    /**
     * Eraser radius in pixels, shared by all instances: the radius of the drawn circle, half the
     * side of the whole-stroke hit square, and the pen width when splitting the point-mode
     * segment.
     */
    public  static int width = 15;
    /**
     * Last pointer position; the next move or up builds its segment starting from here.
     */
    float preX;
    float preY;
    /**
     * Circle drawn by drawEraser; it is null until the first touchDown, and touchMove and touchUp
     * use that to treat an event with no prior down as a down.
     */
    Path mEraserPath;
    BasePen mPath;
    RectF rectF;
    /**
     * Whole strokes removed during the current gesture, each tagged with its element index, handed
     * over as one deletion in saveLocus.
     */
    List<Object> delElement;
    /**
     * Copies of each point-erased stroke's path data, taken before its first change in the
     * gesture; afterPaths is filled in saveLocus with the live objects at the same indices.
     */
    private List<Object> beforePaths;//用于记录undo、redo的
    private List<Object> afterPaths;

    /**
     * Indices already snapshotted this gesture, kept as a '#'-delimited string such as "#3#7#", so
     * that indexOf("#3#") tests membership without matching 13 or 30.
     */
    String indexS;//PATH index
    /**
     * Set once point erasing changes any point; touchUp then refreshes the cached bitmap instead
     * of only invalidating the surface.
     */
    boolean hadDel;

    public EraserUtil(GraffitiView graffitiView) {
        mGraffitiView = graffitiView;
        beforePaths = new ArrayList<>();
        afterPaths = new ArrayList<>();
    }

    /**
     * 設置刪除方式
     *
     * @param deleteType 1：整體删除 2：按點删除
     */
    public static void setDeleteType(int deleteType) {
        EraserUtil.deleteType = deleteType;
    }

    /**
     * Starts a gesture with a fresh circle, a new delElement list and a pen anchored at the touch
     * point. For point mode, indexS and hadDel are reset here, so the snapshot bookkeeping covers
     * exactly one gesture.
     */
    public void touchDown(DrawEvent event) {
        mEraserPath = new Path();
        rectF = new RectF();
        delElement = new ArrayList<>();
        mPath = new BasePen();
        mPath.setMultiple(1);
        mEraserPath.reset();
        mEraserPath.addCircle(event.getX(), event.getY(), width, Path.Direction.CCW);
        mPath.reset();
        mPath.moveTo(event.getX(), event.getY());
        switch (deleteType) {
            case DEL_BASE_ON_PATH:
                onDeleteBaseOnPath(event.getX(), event.getY());
                break;
            case DEL_BASE_ON_POINT:
                indexS = "#";
                hadDel = false;
                onDeleteBaseOnPoint(event.getX(), event.getY());
                break;
        }
        preX = event.getX();
        preY = event.getY();
        mGraffitiView.invalidSurFace();
    }

    public void touchMove(DrawEvent event) {
        if (mEraserPath == null) {
            touchDown(event);
            return;
        }
        mEraserPath.reset();
        mEraserPath.addCircle(event.getX(), event.getY(), width, Path.Direction.CCW);
        // A new pen on each move, so the hit test covers only this step. The control point equals
        // the start, which makes it a straight line to the midpoint: from (10,10) to (30,50) it
        // ends at (20,30).
        mPath = new BasePen();
        mPath.moveTo(preX, preY);
        mPath.quadTo(preX, preY, (event.getX() + preX) / 2, (event.getY() + preY) / 2);
        switch (deleteType) {
            case DEL_BASE_ON_PATH:
                onDeleteBaseOnPath(event.getX(), event.getY());
                break;
            case DEL_BASE_ON_POINT:
                onDeleteBaseOnPoint(event.getX(), event.getY());
                break;
        }
        preX = event.getX();
        preY = event.getY();
        mGraffitiView.invalidSurFace();
    }

    public void touchUp(DrawEvent event) {
        if (mEraserPath == null) {
            touchDown(event);
            return;
        }
        mEraserPath.reset();
        mEraserPath.addCircle(event.getX(), event.getY(), width, Path.Direction.CCW);
        mPath = new BasePen();
        mPath.moveTo(preX, preY);
        mPath.quadTo(preX, preY, (event.getX() + preX) / 2, (event.getY() + preY) / 2);
        switch (deleteType) {
            case DEL_BASE_ON_PATH:
                onDeleteBaseOnPath(event.getX(), event.getY());
                break;
            case DEL_BASE_ON_POINT:
                onDeleteBaseOnPoint(event.getX(), event.getY());
                break;
        }
        // Transparent points only disappear once the cached bitmap is redrawn, so a cache refresh
        // is needed after any point erase.
        if (hadDel) {
            mGraffitiView.reFreshCacheBitmap();
        } else {
            mGraffitiView.invalidSurFace();
        }
        if(isAutoToCancel) {
            EventBus.getDefault().post(new SimpleEvent<Integer>(1));
        }

        // Runs after the final erase step, so the undo record covers the whole gesture including
        // this last event.
        saveLocus();//记录操作步骤
    }

    /**
     * 画橡皮圈
     *
     * @param canvas
     */
    public void drawEraser(Canvas canvas) {
        // Draws the circle as a 5-pixel green outline; nothing is drawn before the first
        // touchDown.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(5);
        paint.setColor(Color.GREEN);
        if (mEraserPath != null) {
            canvas.drawPath(mEraserPath, paint);
        }
    }

    /**
     * Removes whole strokes that touch the eraser square. It walks a copy of the element list from
     * the end, so removing at index leaves lower indices unchanged, and each recorded index is the
     * stroke's position at the start of this call. The copy is installed on the view and the cache
     * redrawn only when something was removed.
     */
    private void onDeleteBaseOnPath(float x, float y) {
        List<Object> elementsCopy = PathUtil.copyElements(mGraffitiView.getElements());
        int index = elementsCopy.size() - 1;
        boolean needDraw = false;
        // Square of side 2*width centred on the touch; for example, width 15 at (100,40) gives
        // (85,25)-(115,55).
        Rect rectA = new Rect((int) x - width, (int) y - width, (int) x + width, (int) y + width);
        RectF rectF;
        while (index >= 0 && elementsCopy.size() != 0) {
            Object object = elementsCopy.get(index);
            if (object instanceof ActionPath) {
                ActionPath actionPath = (ActionPath) object;
                if (clearMode == CLEAR_ONLY_MARKER) {
                    if (actionPath.getNativePathData().getMode() != 5) {
                        index--;
                        continue;
                    }
                }

                Path path = actionPath.getPathItf().getDrawPath();
                if (path != null) {
                    // Bounds are computed once and cached on the stroke's path object, so later
                    // gestures skip computeBounds.
                    rectF = actionPath.getPathItf().getRectF();
                    if (rectF == null) {
                        rectF = new RectF();
                        path.computeBounds(rectF, true);
                        actionPath.getPathItf().setRectF(rectF);
                    }
                    // Copies are used because RectF.intersect overwrites its receiver; this cheap
                    // bounds test filters out strokes before any region work.
                    if (new RectF(rectF).intersect(new RectF(rectA))) {//两个图形边界相交
                        Region region = actionPath.getPathItf().getRegion();
                        if (region == null) {
                            region = new Region();
                            // The stroke's region, clipped to its bounds, is cached in the same
                            // way as the bounds.
                            region.setPath(path, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
                            actionPath.getPathItf().setRegion(region);
                        }
                        Region regionA = new Region(region);
                        // This is the exact test: whether any pixel of the stroke lies inside the
                        // square.
                        regionA.op(rectA, Region.Op.INTERSECT);
                        if (!regionA.isEmpty()) {//相交有點重疊区域
                            object = elementsCopy.remove(index);
                            ((ActionPath) object).getNativePathData().setIndex(index);
                            delElement.add(object);//記錄被删除的元素
                            needDraw = true;
                        } else {
                            // Fallback: a stroke whose whole bounds fit inside the square is
                            // removed even when the region test found no overlap.
                            if (rectA.contains(new Rect((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom))) {  // 求是否包含
                                object = elementsCopy.remove(index);
                                ((ActionPath) object).getNativePathData().setIndex(index);
                                delElement.add(object);//記錄被删除的元素
                                needDraw = true;
                            }
                        }
                    }
                }
            }
            index--;
        }

        if (needDraw) {
            mGraffitiView.setElements(elementsCopy);
            mGraffitiView.reFreshCacheBitmap();
        }
    }

    /**
     * 按點擦除
     */
    private void onDeleteBaseOnPoint(float x, float y) {
        // Erases only the points under the eraser by making them transparent, working directly on
        // the live element list. The swept segment is split into points at the eraser width, and a
        // circle is added at each one; the union of these circles becomes the hit region.
        int index = mGraffitiView.getElements().size() - 1;
        List<Point> altitudes = mPath.splitPathsWithPenWidth(width, width, new Point());
        Path pathTmp = new Path();
        for (Point point : altitudes) {
            pathTmp.addCircle(point.x, point.y, point.penWidth, Path.Direction.CCW);
        }
        RectF rectF = new RectF();
        RectF copyrect = new RectF();
        pathTmp.close();
        pathTmp.computeBounds(rectF, true);
        Region region = new Region();
        region.setPath(pathTmp, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
        while (index >= 0 && mGraffitiView.getElements().size() != 0) {
            Object object = mGraffitiView.getElements().get(index);
            Point pointTmp = new Point();
            if (object instanceof ActionPath) {
                // Locks each stroke while its points are recoloured.
                synchronized (object) {
                    ActionPath actionPath = (ActionPath) object;
                    if (clearMode == CLEAR_ONLY_MARKER) {
                        if (actionPath.getNativePathData().getMode() != 5) {
                            index--;
                            continue;
                        }
                    }

                    Path path = actionPath.getPathItf().getDrawPath();
                    if (path == null) {
                        index--;
                        continue;
                    }
                    RectF rectFTmp = new RectF();
                    // Bounds are recomputed on every call without caching. A stroke is examined
                    // only if its bounds overlap the eraser region's bounds or lie inside them.
                    path.computeBounds(rectFTmp, false);
                    copyrect.set(rectFTmp);
                    if (copyrect.intersect(rectF) || rectF.contains(copyrect)) {
                        for (int i = 0; i < actionPath.getDrawPoints().size(); i++) {
                            Point point = actionPath.getDrawPoints().get(i);
                            if (point.color != Color.TRANSPARENT && !point.isN) {
                                // Stored points are in unscaled coordinates and are mapped to view
                                // space with the config's scale and offset; for example, scale 2,
                                // offset 10 and x 50 give 110.
                                pointTmp.x = point.x * mGraffitiView.getConfig().mScale + mGraffitiView.getConfig().mDistanceX;
                                pointTmp.y = point.y * mGraffitiView.getConfig().mScale + mGraffitiView.getConfig().mDistanceY;
                                pointTmp.penWidth = point.penWidth * mGraffitiView.getConfig().mScale;
                                // A point is hit when its square of half-side penWidth is not
                                // quick-rejected by the region, or when its centre lies inside the
                                // region.
                                if (!region.quickReject(new Rect((int) (pointTmp.x - pointTmp.penWidth), (int) (pointTmp.y - pointTmp.penWidth), (int) (pointTmp.x + pointTmp.penWidth), (int) (pointTmp.y + pointTmp.penWidth)))
                                        || region.contains((int) (pointTmp.x), (int) (pointTmp.y))) {
                                    actionPath.getPathItf().setReCreatePathEnable(true);

                                    if (indexS == null) {
                                        indexS = "#";
                                    }
                                    // Snapshot the stroke's data only on its first change in this
                                    // gesture, so undo restores the state from before the gesture.
                                    if (indexS.indexOf("#" + index + "#") == -1) {
                                        PathData pdTmp = actionPath.getNativePathData().copy();
                                        pdTmp.setIndex(index);
                                        ActionPath apTmp = new ActionPath();
                                        apTmp.setNativePathData(pdTmp);
                                        beforePaths.add(apTmp);
                                        indexS = indexS + index + "#";
                                    }
                                    // Clearing spreads from the hit point in both directions up to
                                    // the nearest isN points. The backward loop also clears the
                                    // isN point it stops on; the forward loop does not. Reaching
                                    // index 0 also clears the first one or two native points.
                                    point.setColor(Color.TRANSPARENT);
                                    for (int j = i; j >= 0; j--) {
                                        if (j == 0) {
                                            actionPath.getNativePoints().get(0).setColor(Color.TRANSPARENT);
                                            if (actionPath.getNativePoints().size() > 1) {
                                                actionPath.getNativePoints().get(1).setColor(Color.TRANSPARENT);
                                            }
                                        }
                                        Point pointT = actionPath.getDrawPoints().get(j);
                                        pointT.color = Color.TRANSPARENT;
                                        if (pointT.isN) {
                                            break;
                                        }
                                    }
                                    for (int j = i; j < actionPath.getDrawPoints().size(); j++) {
                                        Point pointT = actionPath.getDrawPoints().get(j);
                                        if (pointT.isN) {
                                            break;
                                        }
                                        pointT.color = Color.TRANSPARENT;
                                    }
                                    hadDel = true;
                                }
                            }
                        }
                    }
                }
            }
            // Because hadDel stays true for the rest of the gesture, the cache is refreshed after
            // every remaining element once anything has been erased.
            if (hadDel) {
                mGraffitiView.reFreshCacheBitmap();
            }
            index--;
        }
    }

    /**
     * 判断橡皮是否曾经擦除过内容，同时将对象加入Loucs
     */
    private void saveLocus() {
        // Whole-stroke removals are recorded as one deletion, and the list is cleared so the next
        // gesture starts empty.
        if (delElement.size() > 0) {
            mGraffitiView.getParentLayout().getLocusUtil().delElement(delElement);
            delElement.clear();
        }
        if (beforePaths != null && beforePaths.size() > 0) {
            // Splitting "#3#7#" yields "", "3" and "7"; the empty items are skipped. Each index
            // still inside the list contributes its current object as the after state.
            String[] s = indexS.split("#");
            int index;

            for (String item : s) {
                if (!item.equals("")) {
                    index = Integer.parseInt(item);
                    if (mGraffitiView.getElements().size() > index) {
                        Object object = mGraffitiView.getElements().get(index);
                        if (object instanceof ActionPath) {
                            ((ActionPath) object).getNativePathData().setIndex(index);
                            afterPaths.add(object);
                        }
                    }
                }
            }
            List<Object> afterElements = mGraffitiView.getParentLayout().getLocusUtil().objectToNoteElements(afterPaths);
            List<Object> beforElements = mGraffitiView.getParentLayout().getLocusUtil().objectToNoteElements(beforePaths);
            // The before copies and the live after objects are converted and recorded as a single
            // edit, and both lists are then cleared.
            mGraffitiView.getParentLayout().getLocusUtil().editElement(beforElements, afterElements);
            beforePaths.clear();
            afterPaths.clear();
        }
    }

    public int getClearMode() {
        return clearMode;
    }

    public static void setClearMode(int clearMode) {
        EraserUtil.clearMode = clearMode;
    }

    public static int getWidth() {
        return width;
    }

    public static void setWidth(int width) {
        EraserUtil.width = width;
    }

}
