// Stand-in for iielse SwitchButton's SwitchView (not served by any registry here): a plain View
// with an opened state, setOpened/isOpened/toggleSwitch, and a simple track-and-knob drawing.
package com.github.iielse.switchbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch view. A click toggles it, then calls the OnClickListener, which reads isOpened.
 */
public class SwitchView extends View {
    private static final int COLOR_ON = 0xFF3782F3;
    private static final int COLOR_OFF = 0xFFDCDFE6;
    private static final long TOGGLE_DURATION = 200L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean opened;
    /** Knob position: 0 = off (left), 1 = on (right). */
    private float fraction;
    private ValueAnimator animator;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Unlike the library's SwitchView, this stub reads none of the view's XML attributes, such as
     * its colours or a starting opened state, so every instance starts off and uses the fixed
     * colours above.
     */
    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public boolean isOpened() {
        return opened;
    }

    /** Sets the state at once, without animation. */
    public void setOpened(boolean isOpened) {
        cancelAnimation();
        opened = isOpened;
        fraction = isOpened ? 1f : 0f;
        invalidate();
    }

    /** Sets the state, moving the knob over a short animation. */
    public void toggleSwitch(boolean isOpened) {
        cancelAnimation();
        opened = isOpened;
        float target = isOpened ? 1f : 0f;
        if (!isAttachedToWindow() || fraction == target) {
            fraction = target;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(fraction, target);
        animator.setDuration(TOGGLE_DURATION);
        animator.addUpdateListener(a -> {
            fraction = (Float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /** A click flips the switch first; the screens' listeners then read the new state. */
    @Override
    public boolean performClick() {
        toggleSwitch(!opened);
        super.performClick();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int w = resolveSize((int) (44 * density), widthMeasureSpec);
        int h = resolveSize((int) (26 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        fraction = opened ? 1f : 0f;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float radius = h / 2f;
        track.set(left, top, left + w, top + h);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(blend(COLOR_OFF, COLOR_ON, fraction));
        if (!isEnabled()) {
            paint.setAlpha(128);
        }
        canvas.drawRoundRect(track, radius, radius, paint);
        float inset = Math.max(1f, h * 0.08f);
        float knobRadius = radius - inset;
        float cx = left + radius + (w - 2 * radius) * fraction;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, knobRadius, paint);
    }

    private static int blend(int from, int to, float f) {
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * f);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * f);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * f);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f);
        return Color.argb(a, r, g, b);
    }
}
