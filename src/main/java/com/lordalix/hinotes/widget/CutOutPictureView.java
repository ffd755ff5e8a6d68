/*
 * Crops a photo in one of two modes: a rectangle with draggable corner, edge-midpoint and centre
 * handles, or a free-hand lasso that can be drawn and then dragged as a whole. onDraw fits the
 * PhotoBeen image to the view and caches the result. On the first draw after a reset, onDraw also
 * sets both the crop rectangle and the bounding rectangle to the image's on-screen bounds. The
 * touch handlers change the rectangle or path and call invalidate, and onDraw then dims everything
 * outside the selection. getBitmap sets an output flag and redraws the whole view into a bitmap
 * without handles, clearing pixels outside a closed lasso in free mode, then crops that bitmap to
 * the selection. setPhotoBeen clears all cached state, so the next draw refits the image and
 * resets the selection.
 */
package com.lordalix.hinotes.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lordalix.hinotes.been.PhotoBeen;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.graffiti.PointUtil;
import com.lordalix.hinotes.widget.path.Point;

public class CutOutPictureView extends View {

    public static int MODE_FREE = 1;
    public static int MODE_RECT = 2;

    /**
     * Current mode, which defaults to the rectangle crop. setEdMode changes only this value, so
     * the rectangle and path stay as they were.
     */
    int edMode = MODE_RECT;

    /**
     * Source image. onDraw uses its in-memory bitmap if there is one and otherwise decodes its
     * filePath.
     */
    PhotoBeen  photoBeen;

    /**
     * Reassigned on every draw. touchMoveRect ignores drags while this is null.
     */
    Bitmap mBitmap;
    /**
     * View-sized copy of the image, fitted and centred. It is built once and reused until
     * setPhotoBeen clears it.
     */
    Bitmap mTempBitmap;

    /**
     * Current crop rectangle in view pixels. onDraw creates it on the first draw after
     * setPhotoBeen.
     */
    Rect mRect;

    /**
     * Fit scale from the last time mTempBitmap was built. It is read only when mRect is
     * initialised.
     */
    float scale;

    /**
     * On-screen bounds of the fitted image. Rectangle moves are clamped to it, and the lasso
     * shading fills it.
     */
    Rect mValidRect;

    /**
     * Last free-hand point, used as the quadratic control point for the next segment.
     */
    float preX;
    float preY;
    Path mPath;
    /**
     * Becomes true when ACTION_UP closes the lasso. From then on, a drag that starts inside the
     * lasso moves the path instead of extending it.
     */
    boolean isClose;


    public CutOutPictureView(Context context) {
        super(context);
        initView();
    }

    public CutOutPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CutOutPictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

    }

    //=================touch========================================
    float exWidth = DimeUtil.getDpSize(20);
    int mTouchRegion = -1;// -1 未选中 ，1左上，2左下，3右上，4右下，5左居中，6右居中，7上居中，8下居中，9整体移动
    final int TOUCH_LEFT_TOP = 1;
    final int TOUCH_LEFT_BOTTOM = 2;
    final int TOUCH_RIGHT_TOP = 3;
    final int TOUCH_RIGHT_BOTTOM = 4;
    final int TOUCH_LEFT_MID = 5;
    final int TOUCH_RIGHT_MID = 6;
    final int TOUCH_TOP_MID = 7;
    final int TOUCH_BOTTOM_MID = 8;
    final int TOUCH_MOVE = 9;

    float moveX;
    float moveY;

    /**
     * Set on free-mode ACTION_DOWN when the touch falls inside the existing lasso. ACTION_MOVE
     * translates the path only while this is true.
     */
    boolean isTouchInPath = false;
    /**
     * True only while getBitmap draws the view, so onDraw leaves out the handles and clears the
     * area outside the lasso.
     */
    boolean isOutputBm = false;

    /**
     * Routes each gesture by mode. In rectangle mode, DOWN picks a handle through touchIn and MOVE
     * applies it through touchMoveRect. In free mode, DOWN on an existing lasso either grabs it
     * (touch inside) or discards it and starts a new path. MOVE then either drags a closed lasso
     * by the step since moveX/moveY or extends the open stroke with quadTo, and UP closes the
     * path. Every branch returns true, so the view keeps receiving the rest of the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (edMode == MODE_RECT) {
                    mTouchRegion = -1;
                    //判断点击在哪个区域
                    touchIn(new Point(event.getX(), event.getY()));
                } else if (edMode == MODE_FREE) {
                    if (mPath != null) {
                        // Clipping to the path's own bounds makes Region.setPath produce the
                        // filled interior, so contains can test whether the touch is inside the
                        // lasso.
                        Region region = new Region();
                        RectF mRectF = new RectF();
                        mPath.computeBounds(mRectF, true);        // Path bounds
                        region.setPath(mPath, new Region((int) mRectF.left, (int) mRectF.top, (int) mRectF.right, (int) mRectF.bottom));        // 设定区域路径
                        isTouchInPath = region.contains((int) event.getX(), (int) event.getY());
                        // Starting point for the drag steps computed in ACTION_MOVE.
                        moveX = event.getX();
                        moveY = event.getY();
                        if (isTouchInPath) {
                            // Keeps the existing closed path so that the moves that follow drag
                            // it.
                            return true;
                        }
                    }
                    // A first touch, or a touch outside the lasso, discards any previous path and
                    // starts a new open one.
                    mPath = new Path();
                    isClose = false;
                    mPath.moveTo(event.getX(), event.getY());
                    preX = event.getX();
                    preY = event.getY();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (edMode == MODE_RECT) {
                    touchMoveRect(event);
                } else if (edMode == MODE_FREE) {
                    if (isClose) {
                        if (isTouchInPath && mPath != null) {
                            // Step since the last event. moveX/moveY are advanced so each move
                            // adds only its own step. Example: previous point 100,100 and an event
                            // at 112,95 shift the path by 12,-5.
                            float transX = event.getX() - moveX;
                            float transY = event.getY() - moveY;
                            moveX = event.getX();
                            moveY = event.getY();
                            Matrix matrix = new Matrix();
                            matrix.setTranslate(transX, transY);
                            mPath.transform(matrix);
                            invalidate();
                        }
                    } else {
                        // Starts a path if DOWN did not create one for this gesture.
                        if (mPath == null) {
                            mPath = new Path();
                            isClose = false;
                            mPath.moveTo(event.getX(), event.getY());
                        } else {
                            // Uses the previous point as the control point and the midpoint to the
                            // new point as the end, which smooths the stroke. Example: previous
                            // 100,100 and event 120,110 curve to 110,105.
                            mPath.quadTo(preX, preY, (event.getX() + preX) / 2, (event.getY() + preY) / 2);
                        }
                        preX = event.getX();
                        preY = event.getY();
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (edMode == MODE_FREE) {
                    // Closing joins the last point to the first, so the lasso becomes a filled
                    // shape for hit testing, shading and cropping.
                    mPath.close();
                    isClose = true;
                    preX = 0;
                    preY = 0;
                    invalidate();
                }
                break;
        }
        return true;
    }

    //区域判定
    private void touchIn(Point pp) {
        // Maps a touch to a handle. Corners are tested first within radius exWidth, then edge
        // midpoints within half that radius, then the interior for a whole-rectangle move. The
        // first match wins, so on a small rectangle a corner takes priority over a nearby
        // midpoint. Outside all of these the value stays -1 and no edge follows the pointer. This
        // method requires onDraw to have created mRect.
        mTouchRegion = -1;
        //判定左上角
        if (PointUtil.distanceForPoint(pp, new Point(mRect.left, mRect.top)) < exWidth) {
            mTouchRegion = TOUCH_LEFT_TOP;
            return;
        }
        //判定左下角
        if (PointUtil.distanceForPoint(pp, new Point(mRect.left, mRect.bottom)) < exWidth) {
            mTouchRegion = TOUCH_LEFT_BOTTOM;
            return;
        }
        //判定右上角
        if (PointUtil.distanceForPoint(pp, new Point(mRect.right, mRect.top)) < exWidth) {
            mTouchRegion = TOUCH_RIGHT_TOP;
            return;
        }
        //判定右下角
        if (PointUtil.distanceForPoint(pp, new Point(mRect.right, mRect.bottom)) < exWidth) {
            mTouchRegion = TOUCH_RIGHT_BOTTOM;
            return;
        }
        //判定左居中
        if (PointUtil.distanceForPoint(pp, new Point(mRect.left, (mRect.top + mRect.bottom) / 2)) < exWidth / 2) {
            mTouchRegion = TOUCH_LEFT_MID;
            return;
        }
        //判定右居中
        if (PointUtil.distanceForPoint(pp, new Point(mRect.right, (mRect.top + mRect.bottom) / 2)) < exWidth / 2) {
            mTouchRegion = TOUCH_RIGHT_MID;
            return;
        }
        //判定上居中
        if (PointUtil.distanceForPoint(pp, new Point((mRect.left + mRect.right) / 2, mRect.top)) < exWidth / 2) {
            mTouchRegion = TOUCH_TOP_MID;
            return;
        }
        // 判定下居中
        if (PointUtil.distanceForPoint(pp, new Point((mRect.left + mRect.right) / 2, mRect.bottom)) < exWidth / 2) {
            mTouchRegion = TOUCH_BOTTOM_MID;
            return;
        }
        // 判定是否控制中心点
        if (mRect.contains((int) pp.x, (int) pp.y)) {
            mTouchRegion = TOUCH_MOVE;
            // Remembered so touchMoveRect can move the rectangle by the step from this point.
            moveX = pp.x;
            moveY = pp.y;
        }


    }


     //移动
    private void touchMoveRect(MotionEvent event) {
        // Moves the edges of the selected handle to the pointer. Each dimension is kept at least 3
        // * exWidth by pushing the dragged edge back, and the result is then clamped to
        // mValidRect. Example with exWidth 60 px: right is 500 and left is dragged to 400, giving
        // width 100, below the 180 minimum, so left becomes 320. Nothing happens until an image
        // has been drawn.
        if (mBitmap == null) {
            return;
        }

        float minHeight = exWidth * 3;
        float minWidth = exWidth * 3;

        switch (mTouchRegion) {

            case TOUCH_LEFT_TOP:
                mRect.left = (int) event.getX();
                mRect.top = (int) event.getY();
                if (mRect.width() < minWidth) {
                    mRect.left = (int) (mRect.right - minWidth);
                }
                if (mRect.height() < minHeight) {
                    mRect.top = (int) (mRect.bottom - minHeight);
                }
                break;
            case TOUCH_LEFT_BOTTOM:
                mRect.left = (int) event.getX();
                mRect.bottom = (int) event.getY();
                if (mRect.width() < minWidth) {
                    mRect.left = (int) (mRect.right - minWidth);
                }
                if (mRect.height() < minHeight) {
                    mRect.bottom = (int) (mRect.top + minHeight);
                }
                break;
            case TOUCH_RIGHT_TOP:
                mRect.right = ((int) event.getX());
                mRect.top = (int) event.getY();
                if (mRect.width() < minWidth) {
                    mRect.right = (int) (mRect.left + minWidth);
                }
                if (mRect.height() < minHeight) {
                    mRect.top = (int) (mRect.bottom - minHeight);
                }
                break;
            case TOUCH_RIGHT_BOTTOM:
                mRect.right = (int) event.getX();
                mRect.bottom = (int) event.getY();
                if (mRect.width() < minWidth) {
                    mRect.right = (int) (mRect.left + minWidth);
                }
                if (mRect.height() < minHeight) {
                    mRect.bottom = (int) (mRect.top + minHeight);
                }
                break;
            case TOUCH_LEFT_MID:
                mRect.left = (int) event.getX();
                if (mRect.width() < minWidth) {
                    mRect.left = (int) (mRect.right - minWidth);
                }
                break;
            case TOUCH_RIGHT_MID:
                mRect.right = (int) event.getX();
                if (mRect.width() < minWidth) {
                    mRect.right = (int) (mRect.left + minWidth);
                }
                break;
            case TOUCH_TOP_MID:
                mRect.top = (int) event.getY();
                if (mRect.height() < minHeight) {
                    mRect.top = (int) (mRect.bottom - minHeight);
                }
                break;
            case TOUCH_BOTTOM_MID:
                mRect.bottom = (int) event.getY();
                if (mRect.height() < minHeight) {
                    mRect.bottom = (int) (mRect.top + minHeight);
                }
                break;
            case TOUCH_MOVE:
                // Steps are clamped so the whole rectangle stays inside mValidRect without
                // changing size. Example: valid range 0..1000 and rectangle 100..400, so a -150
                // drag is limited to -100.
                int transX = (int) (event.getX() - moveX);
                transX = Math.max(mValidRect.left - mRect.left, Math.min(mValidRect.right - mRect.right, transX));
                int transY = (int) (event.getY() - moveY);
                transY = Math.max(mValidRect.top - mRect.top, Math.min(mValidRect.bottom - mRect.bottom, transY));
                mRect.left += transX;
                mRect.right += transX;
                mRect.top += transY;
                mRect.bottom += transY;
                // Advanced by the raw pointer position even when the step was clamped, so the
                // pointer can drift off the point it first grabbed.
                moveX = event.getX();
                moveY = event.getY();
                break;

        }
        //不能超出边界
        if (mRect.left < mValidRect.left) {
            mRect.left = mValidRect.left;
            if (mRect.width() < exWidth * 3) {
                mRect.right = (int) (mRect.left + exWidth * 3);
            }
        }
        if (mRect.right > mValidRect.right) {
            mRect.right = mValidRect.right;
            if (mRect.width() < exWidth * 3) {
                mRect.left = (int) (mRect.right - exWidth * 3);
            }
        }
        if (mRect.bottom > mValidRect.bottom) {
            mRect.bottom = mValidRect.bottom;
            if (mRect.height() < exWidth * 3) {
                mRect.top = (int) (mRect.bottom - exWidth * 3);
            }
        }
        if (mRect.top < mValidRect.top) {
            mRect.top = mValidRect.top;
            if (mRect.height() < exWidth * 3) {
                mRect.bottom = (int) (mRect.top + exWidth * 3);
            }
        }
        invalidate();

    }

    //================================绘制========================================

    @Override
    protected void onDraw(Canvas canvas) {
        // Each pass resolves the image, builds the cached fitted copy if it is missing,
        // initialises the rectangles once, then draws the overlay for the current mode.
        super.onDraw(canvas);
        //加载图片


        Paint photoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Cleared first, so a missing PhotoBeen leaves mBitmap null and skips drawing the image.
        mBitmap = null;

        if (photoBeen != null) {
            if (photoBeen.getBitmap() != null) {
                mBitmap = photoBeen.getBitmap();
            } else {
                mBitmap = BitmapFactory.decodeFile(photoBeen.filePath);
            }
        }

        if (mBitmap != null) {
            if (mTempBitmap == null) {

                Matrix matrix = new Matrix();

                // The fit scale is the smaller of the two ratios minus 0.02, which leaves a
                // margin. Example: a 1080x1920 view and a 2000x1000 image give ratios 0.54 and
                // 1.92, so scale is 0.52 and the image draws at 1040x520, offset by 20,700.
                float scaleWidth = ((float) getWidth()) / mBitmap.getWidth();
                float scaleHeight = ((float) getHeight()) / mBitmap.getHeight();

                if (scaleWidth > scaleHeight){
                    scale = scaleHeight;
                } else {
                    scale = scaleWidth;
                }

                //比例略微缩小
                scale = scale - 0.02f;

                matrix.setScale(scale, scale);

                // 居中显示大图
                matrix.postTranslate((getWidth() - scale * mBitmap.getWidth()) / 2, (getHeight() - scale * mBitmap.getHeight()) / 2);
                // Sized to the view at build time. It is rebuilt only after setPhotoBeen clears
                // it.
                mTempBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                new Canvas(mTempBitmap).drawBitmap(mBitmap, matrix, photoPaint);

            }
            canvas.drawBitmap(mTempBitmap, 0, 0, photoPaint);
        }

        float lineMargin = DimeUtil.getDpSize(2);

        if (mRect == null) {
            mRect = new Rect();
            if (mBitmap != null) {
                // The initial crop is the fitted image's on-screen bounds, mirrored around the
                // view centre; the example above gives 20,700 to 1060,1220. Without an image, both
                // rectangles stay empty.
                mRect.left = (int)((getWidth() - scale * mBitmap.getWidth()) / 2);
                mRect.right = getWidth() - mRect.left;
                mRect.top = (int)((getHeight() - scale * mBitmap.getHeight()) / 2);
                mRect.bottom =  getHeight() - mRect.top;
            }

            mValidRect = new Rect(mRect);

        }


        if (edMode == MODE_RECT) {
            //外围阴影
            photoPaint.setStyle(Paint.Style.FILL);
            // Four bands cover the image area outside mRect: full-height strips on the left and
            // right, and top and bottom pieces between them.
            photoPaint.setColor(Color.parseColor("#77000000"));

            canvas.drawRect(mValidRect.left, mValidRect.top, mRect.left, mValidRect.bottom, photoPaint);
            canvas.drawRect(mRect.left, mValidRect.top, mRect.right, mRect.top, photoPaint);
            canvas.drawRect(mRect.right, mValidRect.top, mValidRect.right, mValidRect.bottom, photoPaint);
            canvas.drawRect(mRect.left, mRect.bottom, mRect.right, mValidRect.bottom, photoPaint);

            //选中边框
            if (!isOutputBm) {
                photoPaint.setColor(Color.parseColor("#3783F5"));
                photoPaint.setStyle(Paint.Style.STROKE);
                photoPaint.setStrokeWidth(DimeUtil.getDpSize(2));

                canvas.drawRect(mRect, photoPaint);



                //画边线
                exWidth = DimeUtil.getDpSize(25);

                // Each bar is exWidth long, centred on its edge and offset outward by lineMargin.
                canvas.drawLine((mRect.left + mRect.right - exWidth) / 2, mRect.top - lineMargin, (mRect.left + mRect.right + exWidth) / 2, mRect.top - lineMargin, photoPaint);
                canvas.drawLine((mRect.left + mRect.right - exWidth) / 2, mRect.bottom + lineMargin, (mRect.left + mRect.right + exWidth) / 2, mRect.bottom + lineMargin, photoPaint);
                canvas.drawLine(mRect.left - lineMargin, (mRect.bottom + mRect.top - exWidth) / 2, mRect.left - lineMargin, (mRect.bottom + mRect.top + exWidth) / 2, photoPaint);
                canvas.drawLine(mRect.right + lineMargin, (mRect.bottom + mRect.top - exWidth) / 2, mRect.right + lineMargin, (mRect.bottom + mRect.top + exWidth) / 2, photoPaint);

                photoPaint.setStrokeCap(Paint.Cap.ROUND);

                //画角线
                exWidth = DimeUtil.getDpSize(20);

                //左上
                canvas.drawLine(mRect.left - lineMargin, mRect.top - lineMargin, mRect.left + exWidth, mRect.top - lineMargin, photoPaint);
                canvas.drawLine(mRect.left - lineMargin, mRect.top - lineMargin, mRect.left - lineMargin, mRect.top + exWidth, photoPaint);
                //右上
                canvas.drawLine(mRect.right + lineMargin, mRect.top - lineMargin, mRect.right - exWidth, mRect.top - lineMargin, photoPaint);
                canvas.drawLine(mRect.right + lineMargin, mRect.top - lineMargin, mRect.right + lineMargin, mRect.top + exWidth, photoPaint);
                //左下
                canvas.drawLine(mRect.left - lineMargin, mRect.bottom + lineMargin, mRect.left + exWidth, mRect.bottom + lineMargin, photoPaint);
                canvas.drawLine(mRect.left - lineMargin, mRect.bottom + lineMargin, mRect.left - lineMargin, mRect.bottom - exWidth, photoPaint);
                //右下
                canvas.drawLine(mRect.right + lineMargin, mRect.bottom + lineMargin, mRect.right - exWidth, mRect.bottom + lineMargin, photoPaint);
                canvas.drawLine(mRect.right + lineMargin, mRect.bottom + lineMargin, mRect.right + lineMargin, mRect.bottom - exWidth, photoPaint);
            }
        } else if (edMode == MODE_FREE) {
            if (mPath == null) {
                return;
            }
            if (isClose) {
                // REVERSE_DIFFERENCE leaves the image bounds minus the lasso, which is everything
                // outside the selection.
                Path disPath = new Path();
                disPath.addRect(new RectF(mValidRect), Path.Direction.CCW);
                Path resultPath = new Path(mPath);
                resultPath.op(disPath, Path.Op.REVERSE_DIFFERENCE);
                photoPaint.setStyle(Paint.Style.FILL);
                photoPaint.setColor(Color.parseColor("#77000000"));
                if (isOutputBm) {
                    // During output, CLEAR makes the area outside the lasso transparent instead of
                    // dimmed, so only the lasso content survives the crop.
                    photoPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                }
                canvas.drawPath(resultPath, photoPaint);
                photoPaint.setStyle(Paint.Style.STROKE);
                photoPaint.setColor(Color.parseColor("#3783F5"));
                photoPaint.setStrokeWidth(5);
                photoPaint.setPathEffect(null);
                photoPaint.setStrokeCap(Paint.Cap.ROUND);
                canvas.drawPath(mPath, photoPaint);
            } else {
                photoPaint.setStyle(Paint.Style.STROKE);
                photoPaint.setColor(Color.parseColor("#3783F5"));
                photoPaint.setStrokeWidth(5);
                // The open stroke is drawn dashed, 10 px on and 10 px off.
                photoPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
                photoPaint.setStrokeCap(Paint.Cap.ROUND);
                canvas.drawPath(mPath, photoPaint);
            }
        }
    }



    //================================外部方法========================================
    public PhotoBeen getPhotoBeen() {
        return photoBeen;
    }

    /**
     * Replaces the image and clears the cached bitmap, both rectangles and the lasso, so the next
     * draw refits the image and resets the selection.
     */
    public void setPhotoBeen(PhotoBeen photoBeen) {
        this.photoBeen = photoBeen;
        mTempBitmap = null;
        mRect = null;
        mValidRect = null;
        mPath = null;
        isClose = false;
        invalidate();
    }

    public void setEdMode(int edMode) {
        this.edMode = edMode;
        invalidate();
    }

    /**
     * Renders the view with isOutputBm set, then crops. Free mode crops to the lasso bounds
     * intersected with the image bounds, or to the whole image bounds when there is no path.
     * Rectangle mode crops to mRect, or returns the full view bitmap when mRect is empty. Every
     * return path resets isOutputBm. The view needs a non-zero size, because createBitmap rejects
     * zero dimensions.
     */
    public Bitmap getBitmap(){
        isOutputBm = true;
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);
        if (edMode == MODE_FREE) {
            RectF mRectF = new RectF();
            if (mPath == null) {
                mRectF = new RectF(mValidRect);
            } else {
                mPath.computeBounds(mRectF, false);
                RectF mValidRectF = new RectF(mValidRect);
                // If the two rectangles do not overlap, RectF.intersect leaves mRectF as the path
                // bounds.
                mRectF.intersect(mValidRectF);
            }
            // Negative origins are raised to 0 and sizes to at least 1, so createBitmap gets a
            // valid region.
            int left = (int) (mRectF.left >= 0 ? mRectF.left : 0);
            int top = (int) (mRectF.top >= 0 ? mRectF.top : 0);
            int width = ((int)mRectF.width()) > 0 ? (int)mRectF.width() : 1;
            int height = ((int)mRectF.height()) > 0 ? (int)mRectF.height() : 1;

            // Trims the region to the bitmap; if nothing is left, the uncropped bitmap is
            // returned. Example: bitmap width 1080 with left 1000 and width 200 gives width 80.
            if (left + width > bitmap.getWidth()) {
                width = bitmap.getWidth()- left;
                if (width <= 0) {
                    isOutputBm = false;
                    return bitmap;
                }
            }

            if (top + height > bitmap.getHeight()) {
                height = bitmap.getHeight()- top;
                if (height <= 0) {
                    isOutputBm = false;
                    return bitmap;
                }
            }

            bitmap = Bitmap.createBitmap(bitmap, left,top, width,height);

        } else if (edMode == MODE_RECT && !mRect.isEmpty()) {
            bitmap = Bitmap.createBitmap(bitmap, mRect.left, mRect.top, mRect.width(), mRect.height());
        }
        isOutputBm = false;
        return bitmap;
    }


}
