/*
 * Hit-tests a touch point against the view's strokes that carry a recording. onTouch runs the test
 * on ACTION_DOWN and reports a tap on ACTION_UP. onTouchPathPosition normalizes the view's
 * elements and walks them from last to first, skipping strokes with record id -1. It prunes the
 * rest by bounding box, then compares each stroke point, scaled and offset by the view's config,
 * against a square around the touch. The first hit's index is returned and, if requested, passed
 * to the registered listener.
 */
package com.lordalix.hinotes.util.record;

import app.ui.NotePath;
import app.ui.PageRenderer;
import app.ui.TexturePencilEngine;

import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.lordalix.hinotes.widget.GraffitiView;
import com.lordalix.hinotes.widget.path.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * 判断触摸点是否落在带录音的笔迹上
 *
 */

public class RecordProgressUtil {
    GraffitiView mGraffitiView;
    /**
     * Half the side of the touch square, in the same coordinates as the event: a touch at (100,
     * 100) tests the rectangle from (80, 80) to (120, 120).
     */
    float width = 20;
    /**
     * Set on ACTION_DOWN when the down point hit a recorded stroke, and read on ACTION_UP to
     * decide whether the gesture counts as a tap on it.
     */
    boolean isTouch = false;


    /**
     * 初始化
     */
    public RecordProgressUtil(GraffitiView mGraffitiView){
        this.mGraffitiView = mGraffitiView;
    }

    /**
     * 通知触摸事件
     */
    public boolean onTouch(MotionEvent event){
        // getAction is not masked, so extra-finger pointer actions match no case and leave isTouch
        // unchanged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Passing true fires the listener already at the down event, before the finger
                // lifts.
                int i = onTouchPathPosition(event.getX(), event.getY(),true);
                if(i == -1){
                    isTouch = false;
                }else{
                    isTouch = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                // True only when the down event hit a stroke; the position at lift is not
                // rechecked.
                if(isTouch){
                    isTouch = false;
                    return true;
                }
                isTouch = false;
                break;
        }

        // For DOWN and MOVE this reports whether the down point hit a stroke, so the caller can
        // treat the whole gesture as consumed.
        return isTouch;
    }

    /**
     * 判断当前落点是否包含在已有笔迹中
     * @return 返回落点落在路径的位置。-1为没有落入任何位置
     */
    public int onTouchPathPosition(float x, float y, boolean isShowListener){
        // Positions returned and reported to the listener are indices into this unified list.
        ArrayList elements = PageRenderer.unifyElements(mGraffitiView.getElements());//统一笔迹的数据结构
        // Scanning from the end means later elements win when strokes overlap.
        int position = elements.size() - 1;
        RectF rect = new RectF(x - width, y - width, x + width, y + width);
        while (position >= 0 && elements.size() != 0) {
            Object element = elements.get(position);
            if (element instanceof NotePath) {
                NotePath pathObj = (NotePath) element;

                // A record id of -1 marks a stroke with no recording attached, so it is never hit.
                if(pathObj.getNativePathData().getRecordId() == -1){
                    position--;
                    continue;
                }

                //先判断面积，能够减少没必要的计算。
                RectF rectF = new RectF();
                // Texture pencil strokes expose screen bounds directly; a missing or empty bound
                // skips the stroke.
                if(pathObj.getPathItf() instanceof TexturePencilEngine){
                    RectF bounds = ((TexturePencilEngine)pathObj.getPathItf()).getScreenBounds();
                    if (bounds == null || bounds.isEmpty()) {
                        position--;
                        continue;
                    }

                    rectF.set(bounds);
                }else{
                    // Other strokes take their bounds from the draw path, and a null path skips
                    // the stroke.
                    Path path = pathObj.getPathItf().getDrawPath();
                    if (path == null) {
                        position--;
                        continue;
                    }
                    path.computeBounds(rectF, true);
                }

                // Only strokes whose box overlaps the touch square get the costlier per-point
                // check.
                if (RectF.intersects(rectF, rect)) {
                    List<Point> points;
                    if(pathObj.getPathItf() instanceof TexturePencilEngine){
                        points =((TexturePencilEngine)pathObj.getPathItf()).getDrawPoints();
                    }else{
                        points = pathObj.getDrawPoints();
                    }
                    if(points != null && !points.isEmpty()){
                        for (Point point1 : points){
                            Point point = new Point();
                            // Stored points are mapped into view coordinates with the view's scale
                            // and offset: x 50 with mWidthScale 2 and mDistanceX 10 becomes 110.
                            point.x = point1.x * mGraffitiView.getConfig().mWidthScale + mGraffitiView.getConfig().mDistanceX;
                            point.y = point1.y * mGraffitiView.getConfig().mHeightScale + mGraffitiView.getConfig().mDistanceY;
                            // Pen width scales with mScale, so width 3 at scale 2 gives a square
                            // spanning 104 to 116 around x 110, which overlaps a touch square
                            // spanning 80 to 120.
                            point.penWidth = point1.penWidth * mGraffitiView.getConfig().mScale;

                            RectF rectPoint = new RectF(point.x - point.penWidth, point.y - point.penWidth,
                                    point.x + point.penWidth, point.y + point.penWidth);
                            if (RectF.intersects(rectPoint, rect)) {
                                // The listener fires only when one is set and the caller asked for
                                // it; the index is returned either way.
                                if (onTouchPathListener != null && isShowListener) {
                                    onTouchPathListener.onTouchPath(position, pathObj);
                                }
                                return position;
                            }
                        }
                    }
                }
            }
            position--;
        }

        // No recorded stroke lies within reach, and this also covers an empty element list.
        return -1;
    }

    public void setOnTouchPathListener(OnTouchPathListener onTouchPathListener){
        this.onTouchPathListener = onTouchPathListener;
    }
    /**
     * Set through setOnTouchPathListener; it may stay null, which the hit test checks.
     */
    OnTouchPathListener onTouchPathListener;

    /**
     * Receives the index in the unified element list and the stroke that was hit.
     */
    public static interface OnTouchPathListener{
        void onTouchPath(int position,NotePath notePath);
    }

}
