/*
 * Implements a lasso selection over a drawing view. The constructor gathers the view's elements
 * flagged as lassoed, stores each one's position in the element list, and takes their padded
 * on-screen bounds or a rectangle the caller supplies. Touch calls drag that rectangle and the
 * lasso path together, and a quick tap opens an edit menu that groups, cuts, copies or deletes the
 * selection. transferPaths writes the drag offset back into element data in unscaled coordinates.
 * finishConstituencyEdit applies the scale, rotation and move from an image view. Most methods
 * share locationRect (current position), nativeLocationRect (reference position) and
 * lassoElements.
 */
package com.lordalix.hinotes.util.graffiti;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.been.PhotoBeen;
import com.lordalix.hinotes.dialog.LassoEditMenu;
import com.lordalix.hinotes.dialog.PasteMenu;
import com.lordalix.hinotes.util.WindowUtil;
import com.lordalix.hinotes.widget.BaseImageView;
import com.lordalix.hinotes.widget.GraffitiView;
import com.lordalix.hinotes.widget.itf.OnCloseClickListener;
import com.lordalix.hinotes.widget.itf.OnItemClickListener;
import com.lordalix.hinotes.widget.path.ActionPath;
import com.lordalix.hinotes.widget.path.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * 套索工具
 */

public class LassoUtil {
    /**
     * Canvas bound to the full-window bitmap made in the constructor; the setter can swap it.
     */
    Canvas lassoCanvas;
    Paint mPaint;
    Bitmap lassoBitmap;
    /**
     * Selected elements in ascending order of their position in the source list, because both
     * constructor loops run forward.
     */
    List<Object> lassoElements;
    /**
     * Current on-screen bounds of the selection; touch handlers move it and drawing uses its
     * top-left corner.
     */
    RectF locationRect;
    GraffitiView mGraffitiView;
    boolean isBuildConstituency = false;
    LassoEditMenu mLassoEditMenu;
    /**
     * Reference bounds copied at construction and again after cropping; transferPaths and
     * finishConstituencyEdit measure movement from here.
     */
    RectF nativeLocationRect;
    boolean hadSplit = false;
    Path lassoPath;
    /**
     * downX, downY and tempLocationRect are a snapshot taken in touchDown, so each move is worked
     * out from the press point and not from the previous event.
     */
    float downX;
    float downY;
    RectF tempLocationRect;
    Matrix matrix;
    /**
     * Press time; touchUp compares it with the release time to detect a short tap.
     */
    long downTime;
    /**
     * Only when true does margeLassAndContent paint the lasso bitmap onto a content canvas.
     */
    boolean isDrawLassoBm = false;
    public LassoUtil(List<Object> elements, Path lassoPath, GraffitiView graffitiView,RectF rectF) {
        mGraffitiView = graffitiView;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        this.lassoPath = lassoPath;
        // The bitmap covers the whole window until splitBitmapByLocation crops it to the
        // selection.
        lassoBitmap = Bitmap.createBitmap((int) WindowUtil.WINDOW_WIDTH, (int) WindowUtil.WINDOW_HEIGHT, Bitmap.Config.ARGB_8888);
        lassoCanvas = new Canvas(lassoBitmap);
        isDrawLassoBm = false;
        lassoElements = new ArrayList<>();
        // Set when any text box is selected; it turns off the menu's adjustment entry.
        boolean isInText = false;

        // With no rectangle supplied, the bounds are built from the union of every selected
        // element's on-screen bounds.
        if(rectF == null) {
            locationRect = new RectF();

            for (int i = 0; i < elements.size(); i++) {
                Object object = elements.get(i);
                if (object instanceof ActionPath) {
                    ActionPath actionPath = (ActionPath) object;
                    if (actionPath.isLasso()) {
                        // Saves the element's position in the source list so cut and delete can
                        // later remove it by index.
                        actionPath.getNativePathData().setIndex(i);
                        lassoElements.add(actionPath);
                        RectF rt = new RectF();
                        actionPath.getPathItf().getDrawPath().computeBounds(rt, true);
                        // RectF.union ignores a rectangle with zero width or height, and it
                        // replaces a still-empty locationRect with the first non-empty one.
                        locationRect.union(rt);
                    }
                } else if (object instanceof PhotoBeen) {
                    PhotoBeen photoBeen = (PhotoBeen) object;
                    if (photoBeen.isLasso()) {
                        // Photos have no stored path, so their bounds come from the outline
                        // PathUtil builds for them in this view.
                        Path path = PathUtil.calculatePhotoLocation(photoBeen, mGraffitiView);
                        photoBeen.setIndex(i);
                        lassoElements.add(photoBeen);
                        RectF rt = new RectF();
                        path.computeBounds(rt, true);
                        locationRect.union(rt);
                    }
                } else if (object instanceof TextBox) {
                    TextBox textBox = (TextBox) object;
                    if (textBox.isLasso) {
                        textBox.getTextBeen().setIndex(i);
                        lassoElements.add(textBox);
                        // Text edges are stored unscaled and are mapped to the screen as value *
                        // mScale + mDistance; for example, left 100 with mScale 2 and mDistanceX
                        // 30 gives 230.
                        RectF rt = new RectF(textBox.textBeen.getLeft() * graffitiView.getConfig().mScale + graffitiView.getConfig().mDistanceX, textBox.textBeen.getTop() * graffitiView.getConfig().mScale + graffitiView.getConfig().mDistanceY, textBox.textBeen.getRight() * graffitiView.getConfig().mScale + graffitiView.getConfig().mDistanceX, textBox.textBeen.getBottom() * graffitiView.getConfig().mScale + graffitiView.getConfig().mDistanceY);
                        locationRect.union(rt);
                        isInText = true;
                    }
                }
            }

            // Pads the bounds by 20 on each side, so a 100x50 selection becomes 140x90; with
            // nothing selected the rect becomes (-20,-20,20,20).
            locationRect.top -= 20;
            locationRect.left -= 20;
            locationRect.right += 20;
            locationRect.bottom += 20;
        }else{

            // When a rectangle is supplied, elements are only indexed and collected and no bounds
            // are computed.
            for (int i = 0; i < elements.size(); i++) {
                Object object = elements.get(i);
                if (object instanceof ActionPath) {
                    ActionPath actionPath = (ActionPath) object;
                    if (actionPath.isLasso()) {
                        actionPath.getNativePathData().setIndex(i);
                        lassoElements.add(actionPath);
                    }
                } else if (object instanceof PhotoBeen) {
                    PhotoBeen photoBeen = (PhotoBeen) object;
                    if (photoBeen.isLasso()) {
                        photoBeen.setIndex(i);
                        lassoElements.add(photoBeen);
                    }
                } else if (object instanceof TextBox) {
                    TextBox textBox = (TextBox) object;
                    if (textBox.isLasso) {
                        textBox.getTextBeen().setIndex(i);
                        lassoElements.add(textBox);
                        isInText = true;
                    }
                }
            }

            // Copies the supplied rectangle so that later drags do not change the caller's object.
            locationRect = new RectF(rectF);
        }
        nativeLocationRect = new RectF(locationRect);
        mLassoEditMenu = new LassoEditMenu(graffitiView.getActivity());
        // Adjustment is disabled for selections containing text.
        mLassoEditMenu.setAdjustmentEnable(!isInText);
        mLassoEditMenu.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object dataA, Object dataB) {

                // Positions 0 to 3 are group, cut, copy and delete, as the case labels mark.
                switch (position) {
                    //开启组合
                    case 0:
                        mGraffitiView.getParentLayout().buildConstituency();
                        mLassoEditMenu.dismiss();
                        break;
                    //裁剪
                    case 1:
                        mGraffitiView.finishLasso(7, true);
                        // Copies the selection and its current bounds to the application clipboard
                        // before removing anything.
                        MyApplication.getInstance().getClipboard().copy(lassoElements, locationRect, mGraffitiView);
                        List<Object> delObjects = new ArrayList<>();
                        // Runs from the highest recorded index down so earlier indices stay valid:
                        // with indices 2 and 5, removing 5 first keeps 2 in place, while removing
                        // 2 first would shift 5 to 4.
                        for (int i = lassoElements.size() - 1; i >= 0; i--) {
                            Object pathItf = lassoElements.get(i);
                            if (pathItf instanceof ActionPath) {
                                elements.remove(((ActionPath) pathItf).getNativePathData().getIndex());
                            } else if (pathItf instanceof PhotoBeen) {
                                elements.remove(((PhotoBeen) pathItf).index);
                            } else if (pathItf instanceof TextBox) {
                                elements.remove(((TextBox) pathItf).getTextBeen().index);
                            }
                            delObjects.add(pathItf);
                        }
                        // Hands the removed objects to LocusUtil, then rebuilds the cache bitmap
                        // so they vanish from the display.
                        graffitiView.getParentLayout().getLocusUtil().delElement(delObjects);
                        graffitiView.reFreshCacheBitmap();
                        mLassoEditMenu.dismiss();
                        break;
                    //复制
                    case 2:
                        mGraffitiView.finishLasso(7, true);
                        MyApplication.getInstance().getClipboard().copy(lassoElements, locationRect, mGraffitiView);
                        mLassoEditMenu.dismiss();
                        break;
                    //删除
                    case 3:
                        delete();
                        break;
                }
            }
        });

    }

    /**
     * 删除套索区域范围的内容（真）
     */
    public void delete() {
        // Unlike cut, this removes items from the view's current element list and skips any
        // recorded index that is past its end.
        mGraffitiView.finishLasso(7, true);

        List<Object> delObjects = new ArrayList<>();
        for (int i = lassoElements.size() - 1; i >= 0; i--) {
            Object pathItf = lassoElements.get(i);
            if (pathItf instanceof ActionPath) {
                // Guard so that an index beyond the current list size is skipped rather than
                // removed.
                if (mGraffitiView.getElements().size() > ((ActionPath) pathItf).getNativePathData().getIndex())
                    mGraffitiView.getElements().remove(((ActionPath) pathItf).getNativePathData().getIndex());
            } else if (pathItf instanceof PhotoBeen) {
                if (mGraffitiView.getElements().size() > ((PhotoBeen) pathItf).index)
                    mGraffitiView.getElements().remove(((PhotoBeen) pathItf).index);
            } else if (pathItf instanceof TextBox) {
                if (mGraffitiView.getElements().size() > ((TextBox) pathItf).getTextBeen().index)
                    mGraffitiView.getElements().remove(((TextBox) pathItf).getTextBeen().index);
            }
            delObjects.add(pathItf);
        }
        // The same hand-off to LocusUtil and cache refresh that cut performs.
        mGraffitiView.getParentLayout().getLocusUtil().delElement(delObjects);
        mGraffitiView.reFreshCacheBitmap();
        mLassoEditMenu.dismiss();
    }

    /**
     * 将图片裁剪 使其成为套索范围大小
     */
    public void splitBitmapByLocation() {

        // Clamps the origin to 0 and the size to the bitmap size so the crop stays inside the
        // bitmap.
        locationRect.left = locationRect.left > 0 ? locationRect.left : 0;
        locationRect.top = locationRect.top > 0 ? locationRect.top : 0;
        locationRect.right = (locationRect.right - locationRect.left) > lassoBitmap.getWidth() ? locationRect.left + lassoBitmap.getWidth() : locationRect.right;
        locationRect.bottom = (locationRect.bottom - locationRect.top) > lassoBitmap.getHeight() ? locationRect.top + lassoBitmap.getHeight() : locationRect.bottom;
        // Rounds to whole pixels; if the right or bottom edge passes the bitmap, the size shrinks
        // to fit, for example bitmap width 1080 with x 1000 and width 200 gives width 80.
        int x = Math.round(locationRect.left);
        int y = Math.round(locationRect.top);
        int width = Math.round(locationRect.width());
        if ((x + width) > lassoBitmap.getWidth()) {
            width = lassoBitmap.getWidth() - x;
            // Keeps at least 1 pixel, because Bitmap.createBitmap rejects a width or height of 0
            // or less.
            width = width <= 0 ? 1 : width;
        }
        int height = Math.round(locationRect.height());
        if ((y + height) > lassoBitmap.getHeight()) {
            height = lassoBitmap.getHeight() - y;
            height = height <= 0 ? 1 : height;
        }

        // Replaces lassoBitmap with the cropped sub-image of the current one.
        lassoBitmap = Bitmap.createBitmap(lassoBitmap, (int) x, (int) y, width <= 0 ? 1 : width, height <= 0 ? 1 : height);
        // Resets the reference bounds to the clamped rectangle, so later offsets are measured from
        // the crop position.
        nativeLocationRect = new RectF(locationRect);
    }

    /**
     * 绘制套索图片
     *
     * @param canvas
     */
    public void drawLassoBitmap(Canvas canvas) {
        // Places the bitmap's top-left at the current bounds, so dragging the rectangle moves the
        // image.
        canvas.drawBitmap(lassoBitmap, locationRect.left, locationRect.top, mPaint);
    }

    /**
     * 触摸按下
     *
     * @param x
     * @param y
     */
    public void touchDown(float x, float y) {
        downX = x;
        downY = y;
        // Copies the bounds at press time; the matrix is reused by the move and up handlers.
        tempLocationRect = new RectF(locationRect);
        matrix = new Matrix();
        downTime = System.currentTimeMillis();
    }

    /**
     * 移动触摸点
     *
     * @param x
     * @param y
     */
    public void touchMove(float x, float y) {
        // Total offset since the press, not since the last event.
        float moveX = x - downX;
        float moveY = y - downY;
        // Ignores moves that arrive before any touchDown.
        if (tempLocationRect == null)
            return;
        // Translates the path only by the step since the last update, because earlier moves
        // already shifted it: press left 100, move +10 gives step 10, then total +25 gives
        // 100+25-110 = 15.
        matrix.setTranslate(tempLocationRect.left + moveX - locationRect.left, tempLocationRect.top + moveY - locationRect.top);
        lassoPath.transform(matrix);
        // Bounds are set absolutely from the snapshot plus the total offset.
        locationRect.left = tempLocationRect.left + moveX;
        locationRect.right = tempLocationRect.right + moveX;
        locationRect.top = tempLocationRect.top + moveY;
        locationRect.bottom = tempLocationRect.bottom + moveY;

    }

    /**
     * 触摸抬起
     *
     * @param x
     * @param y
     */
    public void touchUp(float x, float y) {
        float moveX = (x - downX);
        float moveY = (y - downY);

        if (tempLocationRect == null)
            return;
        // Applies the final step in the same way as touchMove.
        matrix.setTranslate(tempLocationRect.left + moveX - locationRect.left, tempLocationRect.top + moveY - locationRect.top);
        lassoPath.transform(matrix);
        locationRect.left = tempLocationRect.left + moveX;
        locationRect.right = tempLocationRect.right + moveX;
        locationRect.top = tempLocationRect.top + moveY;
        locationRect.bottom = tempLocationRect.bottom + moveY;
        long time = System.currentTimeMillis();

        // A press under 200 ms counts as a tap and opens the edit menu at the release point; only
        // time is checked, not distance.
        if (time - downTime < 200) {
            mLassoEditMenu.show(mGraffitiView, x, y);
        }
    }


    /**
     * 点是否在套索内
     *
     * @param x
     * @param y
     * @return
     */
    public boolean isTouchInPath(float x, float y) {
        // Tests the point by intersecting a radius-1 circle around it with a copy of the lasso
        // path; a non-empty result means the point touches the lasso area.
        Path path = new Path();
        path.addCircle(x, y, 1, Path.Direction.CCW);
        Path resultPath = new Path(lassoPath);
        resultPath.op(path, Path.Op.INTERSECT);

        return !resultPath.isEmpty();
    }

    /**
     * 移动绘制到画布(真)
     */
    public void transferPaths() {

        // Converts the on-screen drag into unscaled coordinates, for example 60 pixels at mScale 2
        // gives 30.
        float moveX = (locationRect.left - nativeLocationRect.left) / mGraffitiView.getConfig().mScale;
        float moveY = (locationRect.top - nativeLocationRect.top) / mGraffitiView.getConfig().mScale;

        for (int i = 0; i < lassoElements.size(); i++) {
            Object object = lassoElements.get(i);
            if (object instanceof ActionPath) {
                ActionPath actionPath = (ActionPath) object;
                // Shifts the stored points in place, then rebuilds the path location and allows
                // the drawn path to be recreated from them.
                List<Point> points = actionPath.getPathItf().getNativePoints();
                for (Point point : points) {
                    point.x += moveX;
                    point.y += moveY;
                }
                actionPath.refreshPathLocation();
                actionPath.setLasso(false);
                actionPath.getPathItf().setReCreatePathEnable(true);
            } else if (object instanceof PhotoBeen) {
                PhotoBeen photoBeen = (PhotoBeen) object;
                // Photos move by their center and text boxes by all four edges, and each one
                // leaves the lasso state.
                photoBeen.setLasso(false);
                photoBeen.centerX += moveX;
                photoBeen.centerY += moveY;
            } else if (object instanceof TextBox) {
                TextBox textBox = (TextBox) object;
                textBox.setLasso(false);
                textBox.getTextBeen().setLeft(textBox.getTextBeen().getLeft() + moveX);
                textBox.getTextBeen().setRight(textBox.getTextBeen().getRight() + moveX);
                textBox.getTextBeen().setTop(textBox.textBeen.getTop() + moveY);
                textBox.getTextBeen().setBottom(textBox.textBeen.getBottom() + moveY);
            }
        }
    }

    /**
     * 合并套索和图片
     *
     * @param contentCanvas
     */
    public void margeLassAndContent(Canvas contentCanvas) {
        // Skips drawing unless the flag is set and both the bitmap and the canvas are present.
        if (lassoBitmap != null && isDrawLassoBm && contentCanvas != null) {
            contentCanvas.drawBitmap(lassoBitmap, locationRect.left, locationRect.top, mPaint);
        }
    }

    /**
     * 构建组合
     */
    public void buildConstituency(final BaseImageView mImageTouchView, final GraffitiView mGraffitiView) {
        // Marks grouping on the view's lasso util and clears the vector util's lasso path, then
        // loads lassoBitmap into the image view with rotation and scale reset.
        mGraffitiView.getLassoUtil().setBuildConstituency(true);
        mGraffitiView.getVectorUtil().setLassoPath(null);
        mImageTouchView.setImageDegree(0);
        mImageTouchView.setImageScale(1);
        mImageTouchView.setTempDegree(0);
        mImageTouchView.setVisibility(View.VISIBLE);
        mImageTouchView.setFreeScanEnable(false);
        mImageTouchView.setImageBitamp(lassoBitmap);
        // Centers the image view on the middle of the lasso util's current bounds.
        mImageTouchView.setCenterPoint(new PointF((mGraffitiView.getLassoUtil().getLocationRect().left + mGraffitiView.getLassoUtil().getLocationRect().right)/2, (mGraffitiView.getLassoUtil().getLocationRect().top + mGraffitiView.getLassoUtil().getLocationRect().bottom)/2));
        mImageTouchView.transformDraw();
        mImageTouchView.bringToFront();
        // Closing the group first commits the image view's transform into the elements, then
        // deletes the selected elements.
        mImageTouchView.setOnCloseClickListener(new OnCloseClickListener() {
            @Override
            public void onCloseClick() {
                finishConstituencyEdit(mImageTouchView,mGraffitiView);
                delete();
            }
        });
        mGraffitiView.invalidSurFace();
    }

    /**
     * 应用按钮点击
     */
    public void finishConstituencyEdit(BaseImageView mImageTouchView,GraffitiView mGraffitiView) {
        // Reads the image view's scale, center and degree, and transforms about the center of
        // nativeLocationRect rather than the dragged bounds.
        float scale = mImageTouchView.getImageScale();
        PointF movePoint = mImageTouchView.getCenterPoint();
        RectF rectView = nativeLocationRect;
        PointF oldCenterPoint = new PointF((rectView.right + rectView.left) / 2, (rectView.bottom + rectView.top) / 2);
        float changeDegree = mImageTouchView.getDegree();
        float moveX = movePoint.x - oldCenterPoint.x;
        float moveY = movePoint.y - oldCenterPoint.y;
        // Snapshot taken before any element is changed, so editElement later receives the before
        // and after states.
        List<Object> ductList = mGraffitiView.getParentLayout().getLocusUtil().objectToNoteElements(getLassoElements());
        for (Object lasso : lassoElements) {
            if (lasso instanceof ActionPath) {
                ActionPath actionPath = (ActionPath) lasso;
                List<Point> points = actionPath.getNativePathData().getPoints();
                for (Point point : points) {
                    Point op = new Point();
                    // Maps each point to the screen, scales it about the old center and maps it
                    // back: with mScale 1, offset 0, center (100,100) and scale 2, point (120,100)
                    // becomes (140,100).
                    op.x = point.x * mGraffitiView.getConfig().mScale + mGraffitiView.getConfig().mDistanceX;
                    op.y = point.y * mGraffitiView.getConfig().mScale + mGraffitiView.getConfig().mDistanceY;
                    point.x = (op.x - oldCenterPoint.x) * scale + oldCenterPoint.x;
                    point.x = (point.x - mGraffitiView.getConfig().mDistanceX) / mGraffitiView.getConfig().mScale;
                    point.y = (op.y - oldCenterPoint.y) * scale + oldCenterPoint.y;
                    point.y = (point.y - mGraffitiView.getConfig().mDistanceY) / mGraffitiView.getConfig().mScale;
                    // Stroke width and len scale by the same factor as positions.
                    point.penWidth *= scale;
                    point.len *= scale;
                    // Rotation is done on screen coordinates about the old center through
                    // PointUtil and only when the degree is non-zero.
                    if (changeDegree != 0) {
                        op.x = point.x * mGraffitiView.getConfig().mScale + mGraffitiView.getConfig().mDistanceX;
                        op.y = point.y * mGraffitiView.getConfig().mScale + mGraffitiView.getConfig().mDistanceY;
                        Point np = PointUtil.obtainRoationPoint(new Point(oldCenterPoint.x, oldCenterPoint.y), op, changeDegree);
                        point.x = (np.x - mGraffitiView.getConfig().mDistanceX) / mGraffitiView.getConfig().mScale;
                        point.y = (np.y - mGraffitiView.getConfig().mDistanceY) / mGraffitiView.getConfig().mScale;
                    }
                    // Translation comes last, converted to unscaled units by dividing by mScale.
                    point.x += (moveX / mGraffitiView.getConfig().mScale);
                    point.y += (moveY / mGraffitiView.getConfig().mScale);
                    actionPath.getPathItf().setReCreatePathEnable(true);
                }
                actionPath.setLasso(false);
                actionPath.refreshPathLocation();
            } else if (lasso instanceof PhotoBeen) {
                PhotoBeen photoBeen = (PhotoBeen) lasso;
                Point point = new Point(photoBeen.centerX, photoBeen.centerY);
                Point op = new Point();
                op.x = point.x * mGraffitiView.getConfig().mScale + mGraffitiView.getConfig().mDistanceX;
                op.y = point.y * mGraffitiView.getConfig().mScale + mGraffitiView.getConfig().mDistanceY;
                point.x = (op.x - oldCenterPoint.x) * scale + oldCenterPoint.x;
                point.x = (point.x - mGraffitiView.getConfig().mDistanceX) / mGraffitiView.getConfig().mScale;
                point.y = (op.y - oldCenterPoint.y) * scale + oldCenterPoint.y;
                point.y = (point.y - mGraffitiView.getConfig().mDistanceY) / mGraffitiView.getConfig().mScale;
                point.penWidth *= scale;
                point.len *= scale;
                // For photos, len is halved after scaling.
                point.len = point.len / 2;
                if (changeDegree != 0) {
                    op.x = point.x * mGraffitiView.getConfig().mScale + mGraffitiView.getConfig().mDistanceX;
                    op.y = point.y * mGraffitiView.getConfig().mScale + mGraffitiView.getConfig().mDistanceY;
                    Point np = PointUtil.obtainRoationPoint(new Point(oldCenterPoint.x, oldCenterPoint.y), op, changeDegree);
                    point.x = (np.x - mGraffitiView.getConfig().mDistanceX) / mGraffitiView.getConfig().mScale;
                    point.y = (np.y - mGraffitiView.getConfig().mDistanceY) / mGraffitiView.getConfig().mScale;
                }
                point.x += (moveX / mGraffitiView.getConfig().mScale);
                point.y += (moveY / mGraffitiView.getConfig().mScale);
                // Photos also add the rotation to their angle and multiply both scale factors;
                // text boxes are not changed by this loop.
                photoBeen.rotate += changeDegree;
                photoBeen.centerX = point.x;
                photoBeen.centerY = point.y;
                photoBeen.scaleH *= scale;
                photoBeen.scaleW *= scale;
                photoBeen.setLasso(false);
            }
        }
        // Records the edit in LocusUtil only when something was selected.
        if (getLassoElements().size() > 0) {
            List<Object> ductList2 = mGraffitiView.getParentLayout().getLocusUtil().objectToNoteElements(getLassoElements());
            mGraffitiView.getParentLayout().getLocusUtil().editElement(ductList, ductList2);
        }
        // Ends the lasso and hides the image view once all elements are updated.
        mGraffitiView.finishLasso(7, false);

        mImageTouchView.setVisibility(View.GONE);
    }

    public void hide() {
        // Dismisses the edit menu only if it exists and is showing.
        if (mLassoEditMenu != null && mLassoEditMenu.isShowing()) {
            mLassoEditMenu.dismiss();
        }
    }

    public Bitmap getLassoBitmap() {
        return lassoBitmap;
    }

    public void setLassoBitmap(Bitmap lassoBitmap) {
        this.lassoBitmap = lassoBitmap;
    }

    public Canvas getLassoCanvas() {
        return lassoCanvas;
    }

    public void setLassoCanvas(Canvas lassoCanvas) {
        this.lassoCanvas = lassoCanvas;
    }

    public RectF getLocationRect() {
        return locationRect;
    }

    public void setLocationRect(RectF locationRect) {
        this.locationRect = locationRect;
    }

    public List<Object> getLassoElements() {
        return lassoElements;
    }

    public void setLassoElements(List<Object> lassoElements) {
        this.lassoElements = lassoElements;
    }

    public boolean isBuildConstituency() {
        return isBuildConstituency;
    }

    public void setBuildConstituency(boolean buildConstituency) {
        isBuildConstituency = buildConstituency;
    }

    public RectF getNativeLocationRect() {
        return nativeLocationRect;
    }

    public void setNativeLocationRect(RectF nativeLocationRect) {
        this.nativeLocationRect = nativeLocationRect;
    }

    public boolean isHadSplit() {
        return hadSplit;
    }

    public void setHadSplit(boolean hadSplit) {
        this.hadSplit = hadSplit;
    }

    /**
     * Creates the view's paste menu once, shows it at (x, y) and replaces the button listener each
     * time, so a paste uses the latest position and then refreshes the cache.
     */
    public static void paste( final GraffitiView graffitiView,final int x,final int y){
        if(graffitiView.getPasteMenu() == null)
            graffitiView.setPasteMenu(new PasteMenu(graffitiView.getActivity()));
        graffitiView.getPasteMenu().show(graffitiView,x,y);
        graffitiView.getPasteMenu().getPasteBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().getClipboard().paste(graffitiView,x,y);
                graffitiView.reFreshCacheBitmap();
                graffitiView.getPasteMenu().dismiss();
            }
        });
    }

    /**
     * Enables or disables margeLassAndContent's drawing.
     */
    public void setDrawLassoBm(boolean drawLassoBm) {
        isDrawLassoBm = drawLassoBm;
    }

    public LassoEditMenu getmLassoEditMenu() {
        return mLassoEditMenu;
    }
}
