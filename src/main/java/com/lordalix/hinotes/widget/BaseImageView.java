/*
 * An editable image sticker that draws a bitmap with separate width and height scales and a
 * rotation. When editable, it also draws a dashed frame around the rotated rectangle, a
 * rotate/zoom handle at one corner, a close icon at another and optional edge icons for stretching
 * along one axis. transformDraw is the hub: from the bitmap, scales, degree and padding it
 * computes the rotated corners (computeRect via obtainRoationPoint), rebuilds the bitmap matrix
 * and lets adjustLayout size and place the view around mCenterPoint in the parent. onTouchEvent
 * picks a status on ACTION_DOWN and on each move changes scale, degree or center, then re-runs
 * transformDraw or adjustLayout.
 */
package com.lordalix.hinotes.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.ui.NoteEditActivity2;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.widget.itf.OnCloseClickListener;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Corner, control and close points are in the view's own pixels, shifted by half a handle so
 * corner icons fit inside the view. mCenterPoint and the move points are in parent coordinates.
 */
public class BaseImageView extends View {
    public static final float DEFAULT_SCALE = 1.f;
    public static final float DEFAULT_DEGREE = 0.0F;
    public static final float MAX_SCALE = 4.f; // 最大放大比例
    public static final float MIN_SCALE = 0.4f; // 最大缩小比例
    // 控制点位置
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int RIGHT_BOTTOM = 2;
    public static final int LEFT_BOTTOM = 3;
    // 默认框内边距
    public static final int DEFAULT_FRAME_PADDING = 0;
    // 默认框宽度
    public static final int DEFAULT_FRAME_WIDTH = 1;
    // 默认空间大小
    public static final int DEFAULT_OTHER_DRAWABLE_WIDTH = 50;
    public static final int DEFAULT_OTHER_DRAWABLE_HEIGHT = 50;
    // 默认控制点位置
    public static final int DEFAULT_CONTROL_LOCATION = 1;
    // 默认是否可编辑
    public static final boolean DEFAULT_EDITABLE = true;
    // View所处的状态
    public static final int STATUS_INIT = 0; // 初始状态
    /**
     * mStatus holds one of these from ACTION_DOWN to ACTION_UP. LEFT/RIGHT change only mScaleW,
     * TOP/BOTTOM only mScaleH, ROTATE_ZOOM changes both scales and the degree, and DRAG changes
     * only the center.
     */
    public static final int STATUS_DRAG = 1; // 拖动状态
    public static final int STATUS_ROTATE_ZOOM = 2; // 旋转、缩放状态
    public static final int STATUS_LEFT = 3; // 左移动状态
    public static final int STATUS_RIGHT = 4; // 右移动状态
    public static final int STATUS_TOP = 5; // 顶部移动状态
    public static final int STATUS_BOTTOM = 6; // 底部移动状态
    //是否开启了自由缩放
    private boolean freeScanEnable = true;
    /**
     * Gap between the finger's first distance from the center and the frame's half-diagonal in a
     * rotate/zoom gesture; 0 means not recorded yet, and each ACTION_DOWN clears it.
     */
    float mDistancesForFirstTouch = 0;
    /**
     * The view's left and top in the parent as last set by adjustLayout; added to local touch
     * coordinates to compare them with mCenterPoint.
     */
    private int mViewPaddingLeft;
    private int mViewPaddingTop;

    // 左上角坐标
    private Point mLTPoint;

    private Point mRTPoint;

    // 右下角坐标
    private Point mRBPoint;

    private Point mLBPoint;

    // 中心点坐标
    private PointF mCenterPoint = new PointF();

    /**
     * mDegree is the applied angle, possibly snapped to a multiple of 45; tempDegree is the
     * unsnapped running angle of the rotate gesture, so a slow turn can leave a snap.
     */
    private float mDegree = 0;

    private float tempDegree = 0;

    /**
     * Independent horizontal and vertical bitmap scale factors; 1 is natural size.
     */
    private float mScaleW = 1;
    private float mScaleH = 1;

    // 控制点
    protected int mDrawableWidth;
    protected int mDrawableHeight;
    private Drawable controlDrawable;

    private Drawable closeDrawable;
    // 控制点坐标
    private Point mControlPoint = new Point();

    // 关闭点坐标
    private Point mClosePoint = new Point();

    private Paint mPaint;
    private DisplayMetrics metrics;
    // 边框颜色
    private int frameColor;

    /**
     * Reused by onDraw for the dashed frame.
     */
    private Path mPath = new Path();

    // 是否双指操作
    boolean isDoubleFingers = false;
    // 原图
    private Bitmap mBitmap;

    /**
     * Maps bitmap pixels to view pixels: scale, rotate about the scaled image center, then
     * translate; rebuilt by transformDraw.
     */
    private Matrix matrix = new Matrix();

    private OnCloseClickListener onCloseClickListener;

    /**
     * Size of the axis-aligned bounding box of the rotated, padded image, from computeRect;
     * adjustLayout adds one handle size to each.
     */
    private int mViewWidth;

    private int mViewHeight;

    // 当前操作状态
    private int mStatus = STATUS_INIT;

    // 处理旋转时用到的变量
    private PointF mPreMovePointF = new PointF();
    private PointF mCurMovePointF = new PointF();

    // 边框与图片间的内边距
    private int framePadding = DEFAULT_FRAME_PADDING;
    // 边框宽度
    private int frameWidth = DEFAULT_FRAME_WIDTH;
    // 是否可编辑
    private boolean isEditable = DEFAULT_EDITABLE;
    // 控制点出现的位置
    private int controlLocation = DEFAULT_CONTROL_LOCATION;
    // 关闭点出现的位置
    private int closeLocation = LEFT_TOP;
    // 移动到顶部以后是否对控件进行重新布局
    private boolean mAutoLayout = false;
    // view移动到顶部
    private boolean mAutoMoveTop = false;


    /**
     * Shift that moves the rotated box's bounds to start at 0,0; computeRect applies it to the
     * corners and transformDraw to the matrix.
     */
    private int offsetX;

    private int offsetY;

    /**
     * Optional; when set, its pager scrolling is turned off while a gesture on this view runs.
     */
    NoteEditActivity2 noteEditActivity;

    public void setOnCloseClickListener(OnCloseClickListener onCloseClickListener) {
        this.onCloseClickListener = onCloseClickListener;
    }

    public boolean isAutoLayout() {
        return mAutoLayout;
    }

    public void setAutoLayout(boolean autoLayout) {
        mAutoLayout = autoLayout;
    }

    public boolean isAutoMoveTop() {
        return mAutoMoveTop;
    }

    public void setAutoMoveTop(boolean autoMoveTop) {
        mAutoMoveTop = autoMoveTop;
    }

    public BaseImageView(Context context) {
        this(context, null);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read before init, because init fills in default icons only where none were
     * given and then runs transformDraw with the attribute bitmap and degree.
     */
    public BaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        obtainStyledAttributes(attrs);
        init();
    }

    /**
     * 获取自定义属性
     *
     * @param attrs
     */
    private void obtainStyledAttributes(AttributeSet attrs) {
        // Defaults are converted from dp to px first, so a missing attribute falls back to a pixel
        // value; metrics is kept for the dp setters later on.
        framePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_FRAME_PADDING, metrics = getContext().getResources().getDisplayMetrics());
        frameWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_FRAME_WIDTH, metrics);
        // Values are read by index into R.styleable.ImageTouchView, so each index must match the
        // order of that styleable's entries.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ImageTouchView);
        mBitmap = drawable2Bitmap(ta.getDrawable(10));
        framePadding = ta.getDimensionPixelSize(7, framePadding);
        frameWidth = ta.getDimensionPixelSize(8, frameWidth);
        frameColor = ta.getColor(6, getResources().getColor(android.R.color.white));
        mDegree = ta.getFloat(4, DEFAULT_DEGREE);
        controlDrawable = ta.getDrawable(2);
        closeDrawable = ta.getDrawable(1);
        controlLocation = ta.getInt(3, DEFAULT_CONTROL_LOCATION);
        isEditable = ta.getBoolean(5, DEFAULT_EDITABLE);
        mAutoMoveTop = ta.getBoolean(0, false);
        ta.recycle();
    }

    /**
     * 初始化操作
     */
    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(frameColor);
        mPaint.setStrokeWidth(frameWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        // 设置默认控制点图标
        if (controlDrawable == null) {
            controlDrawable = getContext().getResources().getDrawable(R.drawable.icon_picture_control);
        }
        // 设置默认关闭控件图标
        if (closeDrawable == null) {
            closeDrawable = getContext().getResources().getDrawable(R.drawable.icon_picture_del);
        }
        mDrawableWidth = controlDrawable.getIntrinsicWidth();
        mDrawableHeight = controlDrawable.getIntrinsicHeight();
        // The intrinsic size read above is overwritten: after init the handles are drawn and
        // hit-tested as a 21 dp square, whatever the icon's own size.
        mDrawableWidth = mDrawableHeight = DimeUtil.getDpSize(MyApplication.getInstance(), 21);
        // Does work only if the attributes gave a bitmap; otherwise it returns at once and the
        // corners stay null until an image is set.
        transformDraw();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 获取父容器
        ViewGroup parent = (ViewGroup) getParent();
        // With auto layout, each measure re-centers the image on the parent's center, but only
        // once the parent has a non-zero size.
        if (parent != null && mAutoLayout) {
            int width = parent.getWidth();
            int height = parent.getHeight();
            if (width > 0 && height > 0) {
                mCenterPoint.set(width / 2, height / 2);
            }
        }
    }

    /**
     * The view is the rotated bounding box plus one handle size, centered on mCenterPoint in
     * parent coordinates. Example: a 100x200 box with 21 px handles around (300,400) gives left
     * 240, top 290, size 121x221. layout() is called directly rather than through requestLayout;
     * the layout params get the same frame, so the parent's next layout pass keeps it.
     */
    private void adjustLayout() {
        int width = mViewWidth + mDrawableWidth;
        int height = mViewHeight + mDrawableHeight;
        int left = (int) (mCenterPoint.x - width / 2);
        int top = (int) (mCenterPoint.y - height / 2);
        // These two fields feed the touch handling, so they must match the layout applied below.
        if (mViewPaddingLeft != left || mViewPaddingTop != top) {
            mViewPaddingLeft = left;
            mViewPaddingTop = top;
        }
        if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
            lp.leftMargin = left;
            lp.topMargin = top;
            lp.width = width;
            lp.height = height;
        }
        layout(left, top, width + left, height + top);
    }

    /**
     * Replaces the bitmap but keeps the current scales and degree, then recomputes the geometry
     * for the new size.
     */
    public void setImageBitamp(Bitmap bitmap) {
        this.mBitmap = bitmap;
        transformDraw();
    }

    public void setImageDrawable(Drawable drawable) {
        this.mBitmap = drawable2Bitmap(drawable);
        transformDraw();
    }

    /**
     * drawable转bitmap
     *
     * @param drawable
     * @return
     */
    private Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        try {
            // A BitmapDrawable gives back its own bitmap. Any other drawable is rendered into a
            // new ARGB_8888 bitmap at its intrinsic size, using 50 px for a side reported as 0 or
            // less; a drawable reporting -1 by -1 becomes 50x50.
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                return bitmapDrawable.getBitmap();
            } else {
                int w = drawable.getIntrinsicWidth();
                int h = drawable.getIntrinsicHeight();
                Bitmap bitmap = Bitmap.createBitmap(w <= 0 ? DEFAULT_OTHER_DRAWABLE_WIDTH : w, h <= 0 ? DEFAULT_OTHER_DRAWABLE_HEIGHT : h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return bitmap;
            }
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public void setImageResource(int id) {
        setImageDrawable(getContext().getResources().getDrawable(id));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, matrix, new Paint());
        // 画外部虚线框
        if (isEditable) {
            // The frame joins the four rotated corners, so it follows the rotation rather than the
            // view's bounds.
            mPath.reset();
            mPath.moveTo(mLTPoint.x, mLTPoint.y);
            mPath.lineTo(mRTPoint.x, mRTPoint.y);
            mPath.lineTo(mRBPoint.x, mRBPoint.y);
            mPath.lineTo(mLBPoint.x, mLBPoint.y);
            mPath.lineTo(mLTPoint.x, mLTPoint.y);
            mPath.close();
            // The frame style is set on the shared paint each time the frame is drawn: blue, 6 px,
            // round caps, 10 px dashes and gaps. This replaces the color and width from attributes
            // or setters.
            mPaint.setColor(Color.parseColor("#3783F5"));
            mPaint.setStrokeWidth(6);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setPathEffect(new DashPathEffect(new float[]{10, 10, 10, 10}, 10));
            canvas.drawPath(mPath, mPaint);
            if (freeScanEnable) {
                drawFreeScanButton(canvas);
            }
            //画控制点
            controlDrawable.setBounds(mControlPoint.x - mDrawableWidth / 2, mControlPoint.y - mDrawableHeight / 2, mControlPoint.x + mDrawableWidth / 2, mControlPoint.y + mDrawableHeight / 2);
            controlDrawable.draw(canvas);
            // 画关闭按钮
            closeDrawable.setBounds(mClosePoint.x - mDrawableWidth / 2, mClosePoint.y - mDrawableHeight / 2, mClosePoint.x + mDrawableWidth / 2, mClosePoint.y + mDrawableHeight / 2);
            closeDrawable.draw(canvas);
        }
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStyle(Paint.Style.STROKE);
        // Re-placing the view on each draw keeps it in line with mCenterPoint after changes that
        // don't call adjustLayout themselves, such as onMeasure re-centering.
        adjustLayout();
    }

    /**
     * Draws the free-scale icon at each edge midpoint, decoding it from resources on every call
     * and scaling it to a width of DimeUtil.getDpSize(50). Each matrix first centers the unscaled
     * icon on the midpoint, then rotates and scales about that point, so the midpoint stays the
     * icon's center. Top and bottom icons turn with mDegree, left and right with mDegree + 90, so
     * each lies along its edge.
     */
    private void drawFreeScanButton(Canvas canvas) {
        Paint bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        Bitmap sBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_picture_free_scale);
        float sScale = DimeUtil.getDpSize(getContext(), 50) / (float) sBitmap.getWidth();
        Point topP = new Point((mLTPoint.x + mRTPoint.x) / 2, (mLTPoint.y + mRTPoint.y) / 2);


        Matrix matrix = new Matrix();
        matrix.setTranslate(topP.x - sBitmap.getWidth() / 2, topP.y - sBitmap.getHeight() / 2);
        matrix.postRotate(mDegree, topP.x, topP.y);
        matrix.postScale(sScale, sScale, topP.x, topP.y);
        canvas.drawBitmap(sBitmap, matrix, bitmapPaint);

        Point bottomP = new Point((mRBPoint.x + mLBPoint.x) / 2, (mRBPoint.y + mLBPoint.y) / 2);
        Matrix matrixBottom = new Matrix();
        matrixBottom.setTranslate(bottomP.x - sBitmap.getWidth() / 2, bottomP.y - sBitmap.getHeight() / 2);
        matrixBottom.postRotate(mDegree, bottomP.x, bottomP.y);
        matrixBottom.postScale(sScale, sScale, bottomP.x, bottomP.y);
        canvas.drawBitmap(sBitmap, matrixBottom, bitmapPaint);


        Point rightP = new Point((mRTPoint.x + mRBPoint.x) / 2, (mRTPoint.y + mRBPoint.y) / 2);

        Matrix matrixRight = new Matrix();
        matrixRight.setTranslate(rightP.x - sBitmap.getWidth() / 2, rightP.y - sBitmap.getHeight() / 2);
        matrixRight.postRotate(mDegree + 90, rightP.x, rightP.y);
        matrixRight.postScale(sScale, sScale, rightP.x, rightP.y);
        canvas.drawBitmap(sBitmap, matrixRight, bitmapPaint);

        Point leftP = new Point((mLTPoint.x + mLBPoint.x) / 2, (mLTPoint.y + mLBPoint.y) / 2);
        Matrix matrixLeft = new Matrix();
        matrixLeft.setTranslate(leftP.x - sBitmap.getWidth() / 2, leftP.y - sBitmap.getHeight() / 2);
        matrixLeft.postRotate(mDegree + 90, leftP.x, leftP.y);
        matrixLeft.postScale(sScale, sScale, leftP.x, leftP.y);
        canvas.drawBitmap(sBitmap, matrixLeft, bitmapPaint);
    }

    /**
     * 预处理图片
     */
    public void transformDraw() {
        if (mBitmap == null) {
            return;
        }
        // Example: a 100x200 bitmap at scales 1.5 and 1 gives a 150x200 box; with padding p,
        // computeRect receives -p..150+p by -p..200+p.
        int width = (int) (mBitmap.getWidth() * mScaleW);
        int height = (int) (mBitmap.getHeight() * mScaleH);
        computeRect(-framePadding, -framePadding, framePadding + width, framePadding + height, mDegree);
        // 对图片进行平移，缩放，旋转操作
        matrix.setScale(mScaleW, mScaleH);
        // Rotation pivots on the scaled image's center, the same pivot computeRect uses. The
        // translation adds computeRect's offset plus half a handle, so the bitmap lands inside the
        // frame corners. Example: 100x200 at 90° spans x -50..150 and y 50..150 after rotating,
        // and offsetX 50, offsetY -50 move it to 0,0.
        matrix.postRotate(mDegree % 360, width / 2, height / 2);
        matrix.postTranslate(offsetX + mDrawableWidth / 2, offsetY + mDrawableHeight / 2);
        adjustLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
    /**
     * Returns true when the touch lies outside the quadrilateral of the rotated corners, and false
     * when it is inside or no corners exist yet. The point test uses a Region built from the path,
     * clipped to its bounds, with coordinates cut to int.
     */
    public boolean hadTouchInPicture(MotionEvent event) {
        if (mLTPoint != null && mRBPoint != null && mRTPoint != null && mLBPoint != null) {
            Path path = new Path();
            path.moveTo(mLTPoint.x, mLTPoint.y);
            path.lineTo(mRTPoint.x, mRTPoint.y);
            path.lineTo(mRBPoint.x, mRBPoint.y);
            path.lineTo(mLBPoint.x, mLBPoint.y);
            path.lineTo(mLTPoint.x, mLTPoint.y);
            path.close();

            Region region = new Region();

            RectF rectF = new RectF();
            path.computeBounds(rectF, true);

            region.setPath(path, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
            return !region.contains((int) event.getX(), (int) event.getY());
        }
        return false;
    }
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // When not editable the view acts as a plain View and no gesture state changes.
        if (!isEditable) {
            return super.onTouchEvent(motionEvent);
        }
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cleared so the first move of a new rotate/zoom gesture records a fresh offset.
                mDistancesForFirstTouch = 0;
                if (noteEditActivity != null) {
                    noteEditActivity.setViewPageScrollEnable(false);
                }
                // 判断是否点中了关闭按钮，也就是关闭
                if (isTouchClose(motionEvent.getX(), motionEvent.getY())) {
                    if (onCloseClickListener != null) {
                        onCloseClickListener.onCloseClick();
                    }
                    return true;
                }
                // Points are kept in parent coordinates because dragging moves the view, which
                // would shift local coordinates under a still finger.
                mPreMovePointF.set(motionEvent.getX() + mViewPaddingLeft, motionEvent.getY() + mViewPaddingTop);
                int judgeStatus = JudgeStatus(motionEvent.getX(), motionEvent.getY());
                mStatus = judgeStatus;
                // The control handle takes priority; edge icons are tested only when free scale is
                // on and the handle was missed.
                if (freeScanEnable && judgeStatus != STATUS_ROTATE_ZOOM) {
                    mStatus = calculateStatus(motionEvent);
                }
                // A drag starting outside the rotated image, in the view's corner margin, goes to
                // View. If View declines it, pager scrolling is re-enabled, and returning false
                // means this view gets no more events of that gesture.
                if (mStatus == STATUS_DRAG) {
                    if (hadTouchInPicture(motionEvent)) {
                        boolean handled = super.onTouchEvent(motionEvent);
                        if (!handled && noteEditActivity != null) {
                            noteEditActivity.setViewPageScrollEnable(true);
                        }
                        return handled;
                    }
                }
                break;
            // This matches getAction() when a second finger goes down. From then until ACTION_UP,
            // moves are swallowed so multi-touch does not drive the single-finger logic.
            case MotionEvent.ACTION_POINTER_2_DOWN:
                isDoubleFingers = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDoubleFingers) {
                    return true;
                }
                mCurMovePointF.set(motionEvent.getX() + mViewPaddingLeft, motionEvent.getY() + mViewPaddingTop);
                if (mStatus == STATUS_ROTATE_ZOOM) {
                    int drawableW = (int) (mBitmap.getWidth() / 2f * mScaleW);
                    int drawableH = (int) (mBitmap.getHeight() / 2f * mScaleH);
                    // distanceFix is the distance from the center to a corner of the padded frame
                    // at the current scale: half the scaled bitmap's diagonal plus the padding
                    // diagonal, p·√2.
                    float distanceFix = (float) Math.sqrt(drawableW * drawableW + drawableH * drawableH) + (float) Math.sqrt(framePadding * framePadding * 2);

                    // 然后才是计算新的控制点到中心点的距离
                    float distance = (float) Math.sqrt((mCurMovePointF.x - mCenterPoint.x) * (mCurMovePointF.x - mCenterPoint.x) + (mCurMovePointF.y - mCenterPoint.y) * (mCurMovePointF.y - mCenterPoint.y));
                    // On the first move, the finger's excess over that distance is stored so the
                    // scale starts at 1. Example: 100x200 bitmap, scale 1, padding 0 gives
                    // distanceFix ≈ 111.8; a finger at 115 stores 3.2, and a next move at 120
                    // gives scale 116.8 / 111.8 ≈ 1.045.
                    if (mDistancesForFirstTouch == 0) {
                        mDistancesForFirstTouch = distance - distanceFix;
                    }
                    distance = distance - mDistancesForFirstTouch;
                    // distanceFix is rebuilt from the current scale on each move, so scale is a
                    // per-move ratio that multiplies into mScaleW and mScaleH below.
                    float scale = distance / distanceFix;
                    // Angle turned since the last move, from the law of cosines on the triangle
                    // formed by the center, the previous point and the current point. The cosine
                    // is capped at 1 so rounding can't make acos return NaN.
                    double a = distance4PointF(mCenterPoint, mPreMovePointF);
                    double b = distance4PointF(mPreMovePointF, mCurMovePointF);
                    double c = distance4PointF(mCenterPoint, mCurMovePointF);
                    double cosb = (a * a + c * c - b * b) / (2 * a * c);
                    if (cosb >= 1) {
                        cosb = 1f;
                    }
                    double radian = Math.acos(cosb);
                    float newDegree = (float) radianToDegree(radian);
                    PointF centerToProMove = new PointF(mPreMovePointF.x - mCenterPoint.x, (mPreMovePointF.y - mCenterPoint.y));
                    PointF centerToCurMove = new PointF(mCurMovePointF.x - mCenterPoint.x, (mCurMovePointF.y - mCenterPoint.y));
                    // The sign of the 2D cross product gives the direction. In y-down screen
                    // coordinates a positive value is clockwise, the same sense as positive angles
                    // in Matrix.postRotate and obtainRoationPoint.
                    if (centerToProMove.x * centerToCurMove.y - centerToProMove.y * centerToCurMove.x < 0) {
                        newDegree = -newDegree;
                    }
                    // The raw sum stays in tempDegree and only mDegree is snapped: within 5° of a
                    // multiple of 45 it snaps. So 92 gives 90, 88 (remainder 43) gives 90, and 60
                    // stays 60. When the sum goes negative, 360 is added once.
                    tempDegree += newDegree;
                    if (tempDegree < 0) tempDegree += 360;
                    float difference = tempDegree % 45;
                    if (Math.abs(difference) < 5) {
                        mDegree = tempDegree - difference;
                    } else if (Math.abs(difference) > 40) {
                        mDegree = tempDegree + (45 - difference);
                    } else {
                        mDegree = tempDegree;
                    }
                    mScaleH *= scale;
                    mScaleW *= scale;
                    transformDraw();
                } else if (mStatus == STATUS_LEFT || mStatus == STATUS_RIGHT) {
                    // Edge drags set the scale from the finger's radial distance to the center
                    // over half the bitmap size, so rotation does not matter. Example: a 100 px
                    // wide bitmap with the finger 75 px from the center gives mScaleW 1.5. The
                    // half size uses integer division.
                    mScaleW = distance4PointF(mCenterPoint, mCurMovePointF) / (mBitmap.getWidth() / 2);
                    transformDraw();
                } else if (mStatus == STATUS_TOP || mStatus == STATUS_BOTTOM) {
                    mScaleH = distance4PointF(mCenterPoint, mCurMovePointF) / (mBitmap.getHeight() / 2);
                    transformDraw();
                } else if (mStatus == STATUS_DRAG) {
                    // Dragging moves the center by the finger's delta and only re-places the view;
                    // the matrix and corners are view-local and stay as they are.
                    mCenterPoint.x += mCurMovePointF.x - mPreMovePointF.x;
                    mCenterPoint.y += mCurMovePointF.y - mPreMovePointF.y;
                    adjustLayout();
                }
                // Each move is measured from the previous move, not from the touch-down point.
                mPreMovePointF.set(mCurMovePointF);
                break;
            case MotionEvent.ACTION_UP:
                // Ending a two-finger gesture only clears the flag. A single-finger gesture also
                // moves the view to the end of its parent's children (when auto move top is on)
                // and re-enables pager scrolling.
                mStatus = STATUS_INIT;
                if (isDoubleFingers) {
                    isDoubleFingers = false;
                } else {
                    moveParentTop();
                    if (noteEditActivity!=null){
                        noteEditActivity.setViewPageScrollEnable(true);
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Takes the unrotated box edges (first and third arguments are x, second and fourth y) and
     * rotates the four corners about the box center by itemDegree. Their bounding box gives
     * mViewWidth and mViewHeight, the offsets move that box to 0,0, and half a handle is added so
     * corner icons fit. The control and close points are then taken from the chosen corners.
     */
    private void computeRect(int itemWidth, int itemHeight, int itemWidth1, int itemHeight1, float itemDegree) {
        Point leftTopPoint = new Point(itemWidth, itemHeight);
        Point rightTopPoint = new Point(itemWidth1, itemHeight);
        Point rightBottomPoint = new Point(itemWidth1, itemHeight1);
        Point leftBottomPoint = new Point(itemWidth, itemHeight1);
        // 图像的中心点坐标，也是旋转时的轴心点
        Point centerPoint = new Point((itemWidth + itemWidth1) / 2, (itemHeight + itemHeight1) / 2);


        // 计算四个顶点围绕中心点旋转后的坐标
        mLTPoint = obtainRoationPoint(centerPoint, leftTopPoint, itemDegree);
        mRTPoint = obtainRoationPoint(centerPoint, rightTopPoint, itemDegree);
        mRBPoint = obtainRoationPoint(centerPoint, rightBottomPoint, itemDegree);
        mLBPoint = obtainRoationPoint(centerPoint, leftBottomPoint, itemDegree);

        int maxX = getMaxValue(mLTPoint.x, mRTPoint.x, mRBPoint.x, mLBPoint.x);
        int minX = getMinValue(mLTPoint.x, mRTPoint.x, mRBPoint.x, mLBPoint.x);
        // 求出控件的宽和高
        mViewWidth = maxX - minX;
        int maxY = getMaxValue(mLTPoint.y, mRTPoint.y, mRBPoint.y, mLBPoint.y);
        int minY = getMinValue(mLTPoint.y, mRTPoint.y, mRBPoint.y, mLBPoint.y);
        mViewHeight = maxY - minY;

        // Center of the bounding box; rotating about the box center keeps the bounds symmetric, so
        // this equals the rotation center up to integer rounding.
        Point movePoint = new Point((maxX + minX) / 2, (maxY + minY) / 2);

        offsetX = mViewWidth / 2 - movePoint.x;
        offsetY = mViewHeight / 2 - movePoint.y;

        int oX = mDrawableWidth / 2;
        int oY = mDrawableHeight / 2;
        mLTPoint.x += offsetX + oX;
        mRTPoint.x += offsetX + oX;
        mRBPoint.x += offsetX + oX;
        mLBPoint.x += offsetX + oX;

        mLTPoint.y += offsetY + oY;
        mRTPoint.y += offsetY + oY;
        mRBPoint.y += offsetY + oY;
        mLBPoint.y += offsetY + oY;

        // Both share the corner objects rather than copying them.
        mControlPoint = LocationToPoint(controlLocation);
        mClosePoint = LocationToPoint(closeLocation);
    }

    /**
     * Values outside 0..3 fall back to the left-top corner.
     */
    private Point LocationToPoint(int location) {
        Point point = null;
        switch (location) {
            case LEFT_TOP:
                point = mLTPoint;
                break;
            case RIGHT_TOP:
                point = mRTPoint;
                break;
            case RIGHT_BOTTOM:
                point = mRBPoint;
                break;
            case LEFT_BOTTOM:
                point = mLBPoint;
                break;
            default:
                point = mLTPoint;
                break;
        }
        return point;
    }

    /**
     * Sorts the boxed arguments and takes the last; Arrays.asList writes through, so the varargs
     * array itself is sorted. An empty call throws IndexOutOfBoundsException.
     */
    public int getMaxValue(Integer... values) {
        List<Integer> in = Arrays.asList(values);
        Collections.sort(in);
        return in.get(in.size() - 1);
    }

    /**
     * Same sort, taking the first element; an empty call throws as well.
     */
    public int getMinValue(Integer... values) {
        List<Integer> in = Arrays.asList(values);
        Collections.sort(in);
        return in.get(0);
    }

    /**
     * 获取组件上的某个点围绕中心点旋转后的坐标
     *
     * @param centerPoint   中心点坐标
     * @param pointF        旋转点
     * @param rotatedDegree 已经旋转的角度
     * @return
     */
    public static Point obtainRoationPoint(Point centerPoint, Point pointF, float rotatedDegree) {
        // 1、求出旋转点相对于中心点坐标系的坐标
        Point spinPoint = new Point();
        // Offset from the center; y grows downward as on screen.
        spinPoint.x = pointF.x - centerPoint.x;
        spinPoint.y = pointF.y - centerPoint.y;

        // 2、由于图片会旋转，因此根据已知点坐标求出旋转前点坐标
        Point prePoint = new Point();
        // The offset's polar angle, 0 to 2π, is rebuilt from asin in each quadrant, measured from
        // +x toward +y (clockwise on screen). Example: offset (0,-10) takes the last branch,
        // asin(0) + 3π/2, which is 270°.
        final double distance = Math.sqrt(spinPoint.x * spinPoint.x + spinPoint.y * spinPoint.y);
        double preArc = 0;
        if (spinPoint.x == 0 && spinPoint.y == 0) {
            // 如果旋转到了图片的中心点上，那么相对于其自身就无左边了
            return centerPoint;
        }
        if (spinPoint.x >= 0 && spinPoint.y >= 0) {
            // 已知点在第四象限
            preArc = Math.asin(spinPoint.y / distance);
        } else if (spinPoint.x < 0 && spinPoint.y >= 0) {
            // 已知点在第三象限
            preArc = Math.asin(Math.abs(spinPoint.x) / distance) + Math.PI / 2;
        } else if (spinPoint.x < 0 && spinPoint.y < 0) {
            // 已知点在第二象限
            preArc = Math.asin(Math.abs(spinPoint.y) / distance) + Math.PI;
        } else if (spinPoint.x >= 0 && spinPoint.y < 0) {
            // 已知点在第一象限
            preArc = Math.asin(spinPoint.x / distance) + Math.PI * 3 / 2;
        }
        // Adding rotatedDegree to this angle and converting back gives the rotated point. Example:
        // center (0,0), point (10,0) and 90° give angle 90° and the point (0,10), a clockwise turn
        // on screen.
        double prdfffevAngle = radianToDegree(preArc);

        // 3、求出旋转前的角度
        double preRotatedDegree = prdfffevAngle + rotatedDegree;


        // 4、求出最终的点坐标
        final double preRotatedArc = degreeToRadian(preRotatedDegree);
        prePoint.x = (int) Math.round(distance * Math.cos(preRotatedArc));
        prePoint.y = (int) Math.round(distance * Math.sin(preRotatedArc));

        prePoint.x += centerPoint.x;
        prePoint.y += centerPoint.y;


        return prePoint;
    }


    /**
     * 判断当前的操作状态
     *
     * @param x
     * @param y
     * @return
     */
    private int JudgeStatus(float x, float y) {
        // The hit radius is half the smaller handle side in integer pixels, so 21 px handles give
        // 10 px. Only the control point is tested; any other touch counts as a drag.
        PointF touchP = new PointF(x, y);
        PointF controlP = new PointF(mControlPoint);
        float distance = distance4PointF(touchP, controlP);
        // 首先判断是否在缩放、旋转状态
        if (distance < Math.min(mDrawableWidth / 2, mDrawableHeight / 2)) {
            return STATUS_ROTATE_ZOOM;
        }
        return STATUS_DRAG;
    }

    /**
     * Tests the edge icons in the order top, bottom, right, left and returns the first hit. Each
     * icon rectangle gets the same translate and rotate as in drawFreeScanButton but is scaled to
     * one fifth about the edge midpoint, then tested as a Region. Without corners or without a
     * hit, the result is a drag.
     */
    private int calculateStatus(MotionEvent motionEvent) {
        if (mLTPoint != null && mRBPoint != null && mRTPoint != null && mLBPoint != null) {
            Bitmap originBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_picture_free_scale);

            float sWidth = originBitmap.getWidth();
            float sHeight = originBitmap.getHeight();

            // 按钮图标的外框
            Path pathIcon = new Path();

            pathIcon.moveTo(0, 0);
            pathIcon.lineTo(sWidth, 0);
            pathIcon.lineTo(sWidth, sHeight);
            pathIcon.lineTo(0, sHeight);
            pathIcon.close();

            Path pathIconTop = new Path(pathIcon);
            Path pathIconBottom = new Path(pathIcon);
            Path pathIconLeft = new Path(pathIcon);
            Path pathIconRight = new Path(pathIcon);
            Point topP = new Point((mLTPoint.x + mRTPoint.x) / 2, (mLTPoint.y + mRTPoint.y) / 2);

            Matrix matrix = new Matrix();
            matrix.setTranslate(topP.x - originBitmap.getWidth() / 2, topP.y - originBitmap.getHeight() / 2);
            matrix.postRotate(mDegree, topP.x, topP.y);
            matrix.postScale(1f / 5f, 1 / 5f, topP.x, topP.y);
            pathIconTop.transform(matrix);

            RectF rectF = new RectF();
            pathIconTop.computeBounds(rectF, true);

            Region region = new Region();
            region.setPath(pathIconTop, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));

            if (region.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                return STATUS_TOP;
            }


            Point bottomP = new Point((mRBPoint.x + mLBPoint.x) / 2, (mRBPoint.y + mLBPoint.y) / 2);


            Matrix matrix1 = new Matrix();
            matrix1.setTranslate(bottomP.x - originBitmap.getWidth() / 2, bottomP.y - originBitmap.getHeight() / 2);
            matrix1.postRotate(mDegree, bottomP.x, bottomP.y);
            matrix1.postScale(1f / 5f, 1 / 5f, bottomP.x, bottomP.y);
            pathIconBottom.transform(matrix1);

            RectF rectF1 = new RectF();
            pathIconBottom.computeBounds(rectF1, true);

            Region region1 = new Region();
            region1.setPath(pathIconBottom, new Region((int) rectF1.left, (int) rectF1.top, (int) rectF1.right, (int) rectF1.bottom));
            if (region1.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                return STATUS_BOTTOM;
            }

            Point rightP = new Point((mRTPoint.x + mRBPoint.x) / 2, (mRTPoint.y + mRBPoint.y) / 2);

            Matrix matrixRight = new Matrix();
            matrixRight.setTranslate(rightP.x - originBitmap.getWidth() / 2, rightP.y - originBitmap.getHeight() / 2);
            matrixRight.postRotate(mDegree + 90, rightP.x, rightP.y);
            matrixRight.postScale(1f / 5f, 1 / 5f, rightP.x, rightP.y);
            pathIconRight.transform(matrixRight);

            RectF rectFRight = new RectF();
            pathIconRight.computeBounds(rectFRight, true);

            Region regionRight = new Region();
            regionRight.setPath(pathIconRight, new Region((int) rectFRight.left, (int) rectFRight.top, (int) rectFRight.right, (int) rectFRight.bottom));
            if (regionRight.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                return STATUS_RIGHT;
            }

            Point leftP = new Point((mLTPoint.x + mLBPoint.x) / 2, (mLTPoint.y + mLBPoint.y) / 2);

            Matrix matrixLeft = new Matrix();
            matrixLeft.setTranslate(leftP.x - originBitmap.getWidth() / 2, leftP.y - originBitmap.getHeight() / 2);
            matrixLeft.postRotate(mDegree + 90, leftP.x, leftP.y);
            matrixLeft.postScale(1f / 5f, 1 / 5f, leftP.x, leftP.y);
            pathIconLeft.transform(matrixLeft);

            RectF rectFLeft = new RectF();
            pathIconLeft.computeBounds(rectFLeft, true);

            Region regionLeft = new Region();
            regionLeft.setPath(pathIconLeft, new Region((int) rectFLeft.left, (int) rectFLeft.top, (int) rectFLeft.right, (int) rectFLeft.bottom));
            if (regionLeft.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                return STATUS_LEFT;
            }
        }
        // 否则判断是否在移动状态，因为移动状态的判断区域最大，所以后面考虑它
        return STATUS_DRAG;
    }

    /**
     * 判断是否点中关闭按钮
     *
     * @param x
     * @param y
     * @return
     */
    private boolean isTouchClose(float x, float y) {
        // Same radius rule as JudgeStatus, around the close point instead of the control point.
        PointF touchP = new PointF(x, y);
        PointF controlP = new PointF(mClosePoint);
        float distance = distance4PointF(touchP, controlP);
        return distance < Math.min(mDrawableWidth / 2, mDrawableHeight / 2);
    }

    public float getImageDegree() {
        return mDegree;
    }

    /**
     * Sets only the applied angle. The rotate gesture goes on from tempDegree, which callers can
     * align with setTempDegree.
     */
    public void setImageDegree(float degree) {
        if (mDegree != degree) {
            mDegree = degree;
            transformDraw();
        }
    }

    /**
     * Mean of the two axes: 1.2 and 0.8 give 1.0.
     */
    public float getImageScale() {
        return (mScaleW + mScaleH) / 2;
    }

    public void setImageScale(float scale) {
        if (mScaleH != scale || mScaleW != scale) {
            mScaleH = mScaleW = scale;
            transformDraw();
        }
    }

    public void setImageScale(float scaleW, float scaleH) {
        if (scaleW != mScaleW || scaleH != mScaleH) {
            mScaleW = scaleW;
            mScaleH = scaleH;
            transformDraw();
        }
    }

    public float getScaleW() {
        return mScaleW;
    }

    /**
     * Only stores the value; it takes effect at the next transformDraw.
     */
    public void setScaleW(float mScaleW) {
        this.mScaleW = mScaleW;
    }

    public float getScaleH() {
        return mScaleH;
    }

    public void setScaleH(float mScaleH) {
        this.mScaleH = mScaleH;
    }

    public Drawable getControlDrawable() {
        return controlDrawable;
    }

    /**
     * Unlike init, the handle size here becomes the new icon's intrinsic size, which changes the
     * view margin and the touch radius.
     */
    public void setControlDrawable(Drawable controlDrawable) {
        this.controlDrawable = controlDrawable;
        mDrawableWidth = controlDrawable.getIntrinsicWidth();
        mDrawableHeight = controlDrawable.getIntrinsicHeight();
        transformDraw();
    }

    public int getFramePadding() {
        return framePadding;
    }

    /**
     * The argument is in dp and is stored as px using the metrics saved while reading attributes;
     * at density 2, 4 dp becomes 8 px.
     */
    public void setFramePadding(int framePadding) {
        if (this.framePadding == framePadding) {
            return;
        }
        this.framePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, framePadding, metrics);
        transformDraw();
    }

    public int getFrameColor() {
        return frameColor;
    }

    /**
     * The color goes to the shared paint, and onDraw later sets its own frame color whenever it
     * draws the frame.
     */
    public void setFrameColor(int frameColor) {
        if (this.frameColor == frameColor) {
            return;
        }
        this.frameColor = frameColor;
        mPaint.setColor(frameColor);
        invalidate();
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public void setFrameWidth(int frameWidth) {
        if (this.frameWidth == frameWidth) {
            return;
        }
        this.frameWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, frameWidth, metrics);
        mPaint.setStrokeWidth(frameWidth);
        invalidate();
    }

    public void setControlLocation(int controlLocation) {
        if (this.controlLocation == controlLocation) {
            return;
        }
        this.controlLocation = controlLocation;
        transformDraw();
    }

    public int getControlLocation() {
        return controlLocation;
    }

    public PointF getCenterPoint() {
        return mCenterPoint;
    }

    /**
     * Keeps the caller's PointF itself. Later drags change it in place, and getCenterPoint returns
     * this same live object.
     */
    public void setCenterPoint(PointF centerPoint) {
        this.mCenterPoint = centerPoint;
        adjustLayout();
    }

    public boolean isEditable() {
        return isEditable;
    }

    /**
     * Only a redraw is needed: the frame, icons and gestures all check isEditable at draw and
     * touch time.
     */
    public void setEditable(boolean editable) {
        this.isEditable = editable;
        invalidate();
    }

    private float distance4PointF(PointF pF1, PointF pF2) {
        float disX = pF2.x - pF1.x;
        float disY = pF2.y - pF1.y;
        return (float) Math.sqrt(disX * disX + disY * disY);
    }

    /**
     * Removing and re-adding at the end of the child list draws this view last, above its
     * siblings. With the flag on, a ViewGroup parent is required, or the cast or calls fail.
     */
    private void moveParentTop() {
        if (mAutoMoveTop) {
            ViewGroup parentView = (ViewGroup) getParent();
            parentView.removeView(this);
            parentView.addView(this, parentView.getChildCount());
        }
    }

    /**
     * When false, the edge icons are neither drawn nor hit-tested, leaving only the handle, close
     * and drag.
     */
    public void setFreeScanEnable(boolean canFreeScan) {
        this.freeScanEnable = canFreeScan;
    }

    public void setTempDegree(float tempDegree) {
        this.tempDegree = tempDegree;
    }

    public float getDegree() {
        return mDegree;
    }

    public NoteEditActivity2 getNoteEditActivity() {
        return noteEditActivity;
    }

    /**
     * With null, onTouchEvent skips the pager scroll toggling.
     */
    public void setNoteEditActivity(NoteEditActivity2 noteEditActivity) {
        this.noteEditActivity = noteEditActivity;
    }


    /******************************角度运算部分*******************************************/
    public static double degreeToRadian(double degree) {
        // obtainRoationPoint uses this with radianToDegree to go between the asin angle and the
        // rotated angle.
        return degree * Math.PI / 180;
    }

    /**
     * 弧度转化为角度
     *
     * @param arc
     * @return
     */
    public static double radianToDegree(double arc) {
        return arc * 180 / Math.PI;
    }
}
