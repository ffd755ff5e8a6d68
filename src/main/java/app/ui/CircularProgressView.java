/*
 * Ring progress view that draws a full white circle and a colored arc for progress out of 100.
 * From onDraw it steps the shown value one unit per frame toward a target and invalidates itself
 * until it gets there.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircularProgressView extends View {

    private Paint mBackPaint;
    private Paint mFrontPaint;
    /**
     * 4dp converted to pixels; the half width is used only to derive the radius inset.
     */
    private float mStrokeWidth = DensityUtil.dp2px(4);
    private float mHalfStrokeWidth = mStrokeWidth / 2f;
    private float mRadius = 200;
    private int mWidth;
    private int mHeight;
    private int mProgress = 0;
    private int mTargetProgress = 0;
    private int mMax = 100;
    private RectF mRect;

    public CircularProgressView(Context context) {
        super(context);
        initPaints();
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final void initPaints() {
        mBackPaint = new Paint();
        mBackPaint.setColor(Color.WHITE);
        mBackPaint.setAntiAlias(true);
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeWidth(mStrokeWidth);

        mFrontPaint = new Paint();
        mFrontPaint.setColor(Color.parseColor("#3783F5"));
        mFrontPaint.setAntiAlias(true);
        mFrontPaint.setStyle(Paint.Style.STROKE);
        mFrontPaint.setStrokeWidth(mStrokeWidth);
    }

    @Override
    public void onDraw(Canvas canvas) {
        mWidth = getWidth();
        mHeight = getHeight();

        // Runs only on the first draw, so later size changes keep the first geometry. The radius
        // leaves one full stroke width inside half the width: width 400 and stroke 8 give radius
        // 192, a 384-wide square, and left 8.
        if (mRect == null) {
            mRect = new RectF();
            mRadius = (getWidth() / 2) - (mHalfStrokeWidth * 2);
            int padding = (int) (mRadius * 2);
            int left = (mWidth - padding) / 2;
            int top = (mHeight - padding) / 2;
            int right = left + padding;
            int bottom = top + padding;
            mRect.set(left, top, right, bottom);
        }
        // Progress 25 of 100 gives 90 degrees; the arc starts at the top (-90), and the negated
        // sweep draws it counterclockwise.
        float sweepAngle = (float) mProgress / mMax * 360f;

        //draw background
        mBackPaint.setAntiAlias(true);
        canvas.drawCircle(mWidth / 2, mHeight / 2, mRadius, mBackPaint);

        //draw progress
        canvas.drawArc(mRect, -90, -sweepAngle, false, mFrontPaint);

        // Each frame advances one step and asks for another draw, so going from 0 to 100 takes 100
        // frames. A progress above the target is never lowered.
        if (mProgress < mTargetProgress) {
            mProgress += 1;
            invalidate();
        }

    }

    /**
     * Neither setter invalidates, so a new value or target takes effect at the next draw.
     */
    public void setProgress(int progress) {
        mProgress = progress;
    }

    public void setTargetProgress(int progress) {
        mTargetProgress = progress;
    }


}
