/*
 * Draws a circular ring with an arc that grows from the top toward a target value, one unit per
 * frame. setProgress sets the starting value and setTargetProgress sets the goal. Neither call
 * redraws, so the animation starts at the next draw. From then on, each onDraw adds 1 and
 * schedules another draw until progress reaches the target. A target below the current progress
 * leaves the arc unchanged.
 */
package com.lordalix.hinotes.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lordalix.hinotes.util.DimeUtil;

public class RingProgressBar extends View {

    //画笔
    private Paint mBackPaint, mFrontPaint;
    //背景画笔宽度
    private float mStrokeWidth = DimeUtil.getDpSize(4);
    //一半的画笔宽度
    private float mHalfStrokeWidth = mStrokeWidth / 2.0F;

    //宽高
    private int mWidth, mHeight;
    //半径
    private float mRadius = 200.0F;
    //矩形
    private RectF mRect;

    //当前进度
    private int mProgress = 0;
    //目标进度
    private int mTargetProgress = 0;
    //总进度
    private int mMax = 100;

    public RingProgressBar(Context context) {
        super(context);
        init();
    }

    public RingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RingProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        //背景画笔
        mBackPaint = new Paint();
        mBackPaint.setColor(Color.WHITE);
        mBackPaint.setAntiAlias(true);
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeWidth(mStrokeWidth);

        //前景画笔
        mFrontPaint = new Paint();
        mFrontPaint.setColor(Color.parseColor("#3783F5"));
        mFrontPaint.setAntiAlias(true);
        mFrontPaint.setStyle(Paint.Style.STROKE);
        mFrontPaint.setStrokeWidth(mStrokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        mWidth = getWidth();
        mHeight = getHeight();
        initRect();

        //根据进度也算需要显示的角度
        float angle = (float) mProgress / (float) mMax * 360.0F;

        //绘制背景
        mBackPaint.setAntiAlias(true);
        canvas.drawCircle(mWidth / 2, mHeight / 2, mRadius, mBackPaint);

        // 绘制前景
        canvas.drawArc(mRect, -90.0F, -angle, false, mFrontPaint);

        // Each frame advances by exactly one and requests the next frame, stopping once mProgress
        // equals the target.
        if (mProgress < mTargetProgress) {
            mProgress += 1;
            invalidate();
        }
    }

    //初始化矩形
    private void initRect() {
        // Built only on the first draw, so the radius and bounds keep the size from that first
        // layout. The radius subtracts one full stroke width from half the width. Example: width
        // 200 and an 8 px stroke give a radius of 92, a 184 px square and a left edge at 8.
        if (mRect == null) {
            mRect = new RectF();
            mRadius = getWidth() / 2 - mHalfStrokeWidth * 2.0F;
            int doubleRadius = (int) (mRadius * 2.0F);
            int left = (mWidth - doubleRadius) / 2;
            int top = (mHeight - doubleRadius) / 2;
            mRect.set(left, top, left + doubleRadius, top + doubleRadius);
        }
    }

    public void setProgress(int progress) {
        this.mProgress = progress;
    }

    public void setTargetProgress(int targetProgress) {
        this.mTargetProgress = targetProgress;
    }

}
