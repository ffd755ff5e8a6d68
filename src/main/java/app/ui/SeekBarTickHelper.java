/*
 * Adds tick marks to a seek bar. loadFromAttributes reads the thumb, the tick drawable and its
 * tint and tint mode from the AppCompatSeekBar styleable. applyTint applies whatever tint values
 * have been set to the drawable. drawTicks draws the drawable max + 1 times, evenly spaced across
 * the padded width. The seek bar is the drawable's callback, so the drawable can ask it to redraw.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.R;

/**
 * Draws and tints the tick marks of a seek bar.
 */
public final class SeekBarTickHelper extends ActionCallback {

    public final CompatSeekBar seekBar;
    /**
     * Its callback is the seek bar; a replaced drawable has its callback cleared first.
     */
    public Drawable tickDrawable;
    public ColorStateList tickTint = null;
    public PorterDuff.Mode tickTintMode = null;
    /**
     * Set only when the attribute was present, so applyTint leaves an untinted drawable untouched.
     */
    public boolean hasTint = false;
    public boolean hasTintMode = false;

    public SeekBarTickHelper(CompatSeekBar seekBar) {
        super(seekBar);
        this.seekBar = seekBar;
    }

    public final void applyTint() {
        if (tickDrawable != null) {
            if (hasTint || hasTintMode) {
                // Mutating first keeps the tint from reaching other drawables that share the same
                // constant state.
                Drawable mutate = this.tickDrawable.mutate();
                this.tickDrawable = mutate;
                if (hasTint) {
                    mutate.setTintList(tickTint);
                }
                if (hasTintMode) {
                    tickDrawable.setTintMode(tickTintMode);
                }
                if (tickDrawable.isStateful()) {
                    tickDrawable.setState(seekBar.getDrawableState());
                }
            }
        }
    }

    public final void drawTicks(Canvas canvas) {
        if (tickDrawable != null) {
            // Max counts intervals, so max 4 draws 5 ticks; a max of 0 or 1 draws none.
            int numTicks = seekBar.getMax();
            if (numTicks > 1) {
                int intrinsicWidth = tickDrawable.getIntrinsicWidth();
                int intrinsicHeight = tickDrawable.getIntrinsicHeight();
                // An unknown intrinsic size (negative) falls back to a 2×2 box; the bounds are
                // centred on the origin, so each tick is centred on its position.
                int halfIntrinsicWidth = intrinsicWidth >= 0 ? intrinsicWidth / 2 : 1;
                int halfIntrinsicHeight = intrinsicHeight >= 0 ? intrinsicHeight / 2 : 1;
                tickDrawable.setBounds(-halfIntrinsicWidth, -halfIntrinsicHeight, halfIntrinsicWidth, halfIntrinsicHeight);
                // E.g. width 300, padding 20 on each side, max 4: spacing 65, ticks at x = 20, 85,
                // 150, 215, 280.
                float tickSpacing = (float) (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) / numTicks;
                // Saving the canvas keeps the translations from affecting anything drawn after the
                // ticks.
                int saveCount = canvas.save();
                canvas.translate(seekBar.getPaddingLeft(), seekBar.getHeight() / 2);
                int i = 0;
                while (i <= numTicks) {
                    tickDrawable.draw(canvas);
                    canvas.translate(tickSpacing, 0.0f);
                    i++;
                }
                canvas.restoreToCount(saveCount);
            }
        }
    }

    @Override
    public final void loadFromAttributes(AttributeSet attributeSet, int i) {
        super.loadFromAttributes(attributeSet, i);
        CompatSeekBar seekBar = this.seekBar;
        Context context = seekBar.getContext();
        int[] iArr = R.styleable.AppCompatSeekBar;
        Cache attrs = Cache.obtain(i, 0, seekBar.getContext(), attributeSet, iArr);
        TypedArray typedArray = (TypedArray) attrs.typedArray;
        ViewCompatHelper2.saveAttributeData(seekBar, context, iArr, attributeSet, (TypedArray) attrs.typedArray, i);
        Drawable thumb = attrs.getDrawableIfKnown(R.styleable.AppCompatSeekBar_android_thumb);
        if (thumb != null) {
            seekBar.setThumb(thumb);
        }
        Drawable tickMark = attrs.getDrawable(R.styleable.AppCompatSeekBar_tickMark);
        Drawable drawable = this.tickDrawable;
        // Detaches the old drawable so it no longer calls back into this seek bar.
        if (drawable != null) {
            drawable.setCallback(null);
        }
        this.tickDrawable = tickMark;
        if (tickMark != null) {
            tickMark.setCallback(seekBar);
            tickDrawable.setLayoutDirection(seekBar.getLayoutDirection());
            if (tickDrawable.isStateful()) {
                tickDrawable.setState(seekBar.getDrawableState());
            }
            // This uses tint values from before this load; the call at the end applies the ones
            // read below.
            applyTint();
        }
        seekBar.invalidate();
        int i2 = R.styleable.AppCompatSeekBar_tickMarkTintMode;
        if (typedArray.hasValue(i2)) {
            // An unrecognised mode value falls back to the current tint mode.
            tickTintMode = TintModeParser.parseTintMode(typedArray.getInt(i2, -1), this.tickTintMode);
            hasTintMode = true;
        }
        int i3 = R.styleable.AppCompatSeekBar_tickMarkTint;
        if (typedArray.hasValue(i3)) {
            this.tickTint = attrs.getColorStateList(i3);
            hasTint = true;
        }
        // Recycled only after every attribute has been read, since the typed array can't be used
        // afterwards.
        attrs.recycle();
        applyTint();
    }
}
