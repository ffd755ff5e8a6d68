/*
 * Linear-style view that draws one foreground Drawable over its normal content and keeps that
 * drawable's state, hotspot, callback and bounds in step with the view. The constructor reads
 * gravity, drawable and the inside-padding flag from styled attributes. Layout, size and drawable
 * changes only raise boundsChanged. draw then recomputes the bounds lazily through Gravity.apply
 * before painting, so bounds work is done at most once per change.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import com.google.android.material.R;

public abstract class ForegroundLayout extends AbstractBaseView {
    /**
     * Set by onLayout, onSizeChanged and setForeground. Cleared by draw once the foreground bounds
     * have been recomputed.
     */
    public boolean boundsChanged;
    public Drawable foreground;
    public int foregroundGravity;
    public boolean foregroundInsidePadding;
    /**
     * Area the foreground may occupy: the whole view or the view minus padding. Reused on every
     * recompute to avoid allocating during draw.
     */
    public final Rect overlayBounds;
    /**
     * Output of Gravity.apply and the rectangle actually given to the drawable.
     */
    public final Rect selfBounds;

    public ForegroundLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.selfBounds = new Rect();
        this.overlayBounds = new Rect();
        // 119 equals Gravity.FILL, so by default the foreground stretches over the whole area.
        this.foregroundGravity = 119;
        this.foregroundInsidePadding = true;
        this.boundsChanged = false;
        int[] iArr = R.styleable.ForegroundLinearLayout;
        int[] iArr2 = new int[0];
        StyleChecker.checkTheme(context, attrs, 0, 0);
        StyleChecker.checkAttributes(context, attrs, iArr, 0, 0, iArr2);
        // The TypedArray must be recycled once all three values are read, as done below.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, iArr, 0, 0);
        this.foregroundGravity = obtainStyledAttributes.getInt(R.styleable.ForegroundLinearLayout_android_foregroundGravity, this.foregroundGravity);
        Drawable drawable = obtainStyledAttributes.getDrawable(R.styleable.ForegroundLinearLayout_android_foreground);
        if (drawable != null) {
            // Goes through setForeground rather than the field so the callback, drawable state and
            // willNotDraw flag are set up too.
            setForeground(drawable);
        }
        this.foregroundInsidePadding = obtainStyledAttributes.getBoolean(R.styleable.ForegroundLinearLayout_foregroundInsidePadding, true);
        obtainStyledAttributes.recycle();
    }

    /**
     * Paints the foreground after super.draw so it lies on top of the view's own content. For a
     * 200 by 100 view with a 24 by 24 drawable and CENTER gravity, Gravity.apply yields bounds
     * (88, 38, 112, 62); with FILL it yields (0, 0, 200, 100).
     */
    @Override // android.view.View
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        Drawable drawable = this.foreground;
        if (drawable != null) {
            if (this.boundsChanged) {
                this.boundsChanged = false;
                int right = getRight() - getLeft();
                int bottom = getBottom() - getTop();
                // When foregroundInsidePadding is true the area is the full view; otherwise it is
                // inset by each padding edge.
                if (this.foregroundInsidePadding) {
                    this.selfBounds.set(0, 0, right, bottom);
                } else {
                    this.selfBounds.set(getPaddingLeft(), getPaddingTop(), right - getPaddingRight(), bottom - getPaddingBottom());
                }
                Gravity.apply(this.foregroundGravity, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), this.selfBounds, this.overlayBounds);
                drawable.setBounds(this.overlayBounds);
            }
            drawable.draw(canvas);
        }
    }

    /**
     * Forwards touch hotspots so effects such as ripples in the foreground start at the touch
     * point.
     */
    @Override // android.view.View
    public final void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        Drawable drawable = this.foreground;
        if (drawable != null) {
            drawable.setHotspot(x, y);
        }
    }

    /**
     * Copies the view's pressed, focused and other states into a stateful foreground so it redraws
     * to match.
     */
    @Override // android.view.View
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable drawable = this.foreground;
        if (drawable != null && drawable.isStateful()) {
            this.foreground.setState(getDrawableState());
        }
    }

    @Override // android.view.View
    public Drawable getForeground() {
        return this.foreground;
    }

    @Override // android.view.View
    public int getForegroundGravity() {
        return this.foregroundGravity;
    }

    /**
     * Lets the foreground skip any running state-change animation when the view jumps its own
     * drawables.
     */
    @Override // android.view.View
    public final void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        Drawable drawable = this.foreground;
        if (drawable != null) {
            drawable.jumpToCurrentState();
        }
    }

    /**
     * ORs with the existing flag so a pending recompute is not lost when a later layout pass
     * reports no change.
     */
    @Override // android.view.View
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.boundsChanged = changed | this.boundsChanged;
    }

    @Override // android.view.View
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.boundsChanged = true;
    }

    /**
     * Detaches the old drawable first so it no longer invalidates or schedules on this view. A
     * null drawable turns willNotDraw back on; a non-null one turns it off so draw still runs when
     * the view itself draws nothing. Passing the current drawable again does nothing.
     */
    @Override // android.view.View
    public void setForeground(Drawable drawable) {
        Drawable drawable2 = this.foreground;
        if (drawable2 != drawable) {
            if (drawable2 != null) {
                drawable2.setCallback((Drawable.Callback) null);
                unscheduleDrawable(this.foreground);
            }
            this.foreground = drawable;
            this.boundsChanged = true;
            if (drawable != null) {
                setWillNotDraw(false);
                drawable.setCallback(this);
                if (drawable.isStateful()) {
                    drawable.setState(getDrawableState());
                }
                if (this.foregroundGravity == 119) {
                    drawable.getPadding(new Rect());
                }
            } else {
                setWillNotDraw(true);
            }
            requestLayout();
            invalidate();
        }
    }

    /**
     * Missing axes are filled in before storing. 8388615 is the relative horizontal mask, so a
     * gravity with no horizontal part gains 8388611 (START). 112 is the vertical mask, so one with
     * no vertical part gains 48 (TOP). For example, 16 (CENTER_VERTICAL) becomes 16 | 8388611.
     */
    @Override // android.view.View
    public void setForegroundGravity(int gravity) {
        if (this.foregroundGravity != gravity) {
            if ((8388615 & gravity) == 0) {
                gravity |= 8388611;
            }
            if ((gravity & 112) == 0) {
                gravity |= 48;
            }
            this.foregroundGravity = gravity;
            if (gravity == 119 && this.foreground != null) {
                this.foreground.getPadding(new Rect());
            }
            requestLayout();
        }
    }

    /**
     * Accepting the foreground here lets its invalidation and scheduling callbacks reach this
     * view.
     */
    @Override // android.view.View
    public final boolean verifyDrawable(Drawable who) {
        return super.verifyDrawable(who) || who == this.foreground;
    }
}
