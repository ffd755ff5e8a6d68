/*
 * Drives a card's rounded background and padding through a RoundRectDrawable kept in the card's
 * O8〇oO8〇88 field. initialize creates that drawable and must run first, since most other methods
 * read it back through getCardBackground. Each method reaches the card by casting to
 * androidx.cardview.widget.O8u3007oO8u300788, so any other CardDelegate implementation throws
 * ClassCastException. setElevation and setMaxElevation change the drawable's padding and radius
 * fields, and updatePadding turns those into whole-pixel content padding on the card.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;

public final class CardViewDelegate implements CardViewImpl {
    public static RoundRectDrawable getCardBackground(CardDelegate cardDelegate) {
        return (RoundRectDrawable) ((androidx.cardview.widget.O8u3007oO8u300788) cardDelegate).O8〇oO8〇88;
    }

    /**
     * Stores f as 〇Ooo's elevation, not on the drawable, and getRadius reads that same value back.
     */
    @Override
    public final void setRadius(CardDelegate cardDelegate, float f) {
        ((androidx.cardview.widget.O8u3007oO8u300788) cardDelegate).〇Ooo.setElevation(f);
    }

    @Override
    public final void initialize(androidx.cardview.widget.O8u3007oO8u300788 card, Context context, ColorStateList colorStateList, float f, float f2, float f3) {
        // f goes to the drawable's constructor, f2 becomes 〇Ooo's elevation, and f3 is stored as
        // the drawable padding through setElevation.
        RoundRectDrawable roundRectDrawable = new RoundRectDrawable(colorStateList, f);
        card.O8〇oO8〇88 = roundRectDrawable;
        card.〇Ooo.setBackgroundDrawable(roundRectDrawable);
        card.〇Ooo.setClipToOutline(true);
        card.〇Ooo.setElevation(f2);
        // This runs last because it reads back the drawable installed above and ends by computing
        // the card padding.
        setElevation(card, f3);
    }

    @Override
    public final void setElevation(CardDelegate cardDelegate, float f) {
        RoundRectDrawable cardBackground = getCardBackground(cardDelegate);
        androidx.cardview.widget.O8u3007oO8u300788 card = (androidx.cardview.widget.O8u3007oO8u300788) cardDelegate;
        boolean useCompatPadding = card.〇Ooo.getUseCompatPadding();
        boolean preventCornerOverlap = card.〇Ooo.getPreventCornerOverlap();
        // Bounds are recomputed only when the padding or either inset flag differs from the
        // current 〇Ooo settings, but updatePadding below runs on every call, so the compat padding
        // always follows the current flags.
        if (f != cardBackground.padding || cardBackground.insetForPadding != useCompatPadding || cardBackground.insetForRadius != preventCornerOverlap) {
            cardBackground.padding = f;
            cardBackground.insetForPadding = useCompatPadding;
            cardBackground.insetForRadius = preventCornerOverlap;
            cardBackground.updateBounds(null);
            cardBackground.invalidateSelf();
        }
        updatePadding(cardDelegate);
    }

    @Override
    public final void initStatic(CardDelegate cardDelegate) {
        // Reapplies the stored padding, which refreshes the inset flags from 〇Ooo and recomputes
        // padding; resetElevation does the same.
        setElevation(cardDelegate, getCardBackground(cardDelegate).padding);
    }

    @Override
    public final void setMaxElevation(CardDelegate cardDelegate, float f) {
        RoundRectDrawable cardBackground = getCardBackground(cardDelegate);
        // An equal radius returns early and skips the bounds update and the redraw.
        if (f == cardBackground.radius) {
            return;
        }
        cardBackground.radius = f;
        cardBackground.updateBounds(null);
        cardBackground.invalidateSelf();
    }

    @Override
    public final void setBackgroundColor(CardDelegate cardDelegate, ColorStateList colorStateList) {
        RoundRectDrawable cardBackground = getCardBackground(cardDelegate);
        if (colorStateList == null) {
            // Null becomes colour 0, which is fully transparent, so the paint below always has a
            // list to read.
            colorStateList = ColorStateList.valueOf(0);
        }
        cardBackground.background = colorStateList;
        // The paint takes the colour for the drawable's current state and falls back to the list's
        // default colour.
        cardBackground.paint.setColor(colorStateList.getColorForState(cardBackground.getState(), cardBackground.background.getDefaultColor()));
        cardBackground.invalidateSelf();
    }

    @Override
    public final float getElevation(CardDelegate cardDelegate) {
        return getCardBackground(cardDelegate).radius;
    }

    @Override
    public final float getRadius(CardDelegate cardDelegate) {
        return ((androidx.cardview.widget.O8u3007oO8u300788) cardDelegate).〇Ooo.getElevation();
    }

    @Override
    public final ColorStateList getBackgroundColor(CardDelegate cardDelegate) {
        return getCardBackground(cardDelegate).background;
    }

    @Override
    public final float getMinWidth(CardDelegate cardDelegate) {
        return getCardBackground(cardDelegate).padding;
    }

    @Override
    public final void updatePadding(CardDelegate cardDelegate) {
        androidx.cardview.widget.O8u3007oO8u300788 card = (androidx.cardview.widget.O8u3007oO8u300788) cardDelegate;
        // Without compat padding all four sides are 0, whatever the radius or padding.
        if (!card.〇Ooo.getUseCompatPadding()) {
            card.O8〇oO8〇88(0, 0, 0, 0);
            return;
        }
        float f = getCardBackground(cardDelegate).padding;
        float f2 = getCardBackground(cardDelegate).radius;
        // Both offsets are rounded up, so 3.2 becomes 4; the first and third arguments get
        // offsetByCurve and the second and fourth get weightedOffset.
        int ceil = (int) Math.ceil(CurveMath.offsetByCurve(f, f2, card.〇Ooo.getPreventCornerOverlap()));
        int ceil2 = (int) Math.ceil(CurveMath.weightedOffset(f, f2, card.〇Ooo.getPreventCornerOverlap()));
        card.O8〇oO8〇88(ceil, ceil2, ceil, ceil2);
    }

    @Override
    public final float getMaxElevation(CardDelegate cardDelegate) {
        // getMaxElevation and getMinHeight both return twice the drawable radius, so a radius of 8
        // gives 16.
        return getCardBackground(cardDelegate).radius * 2.0f;
    }

    @Override
    public final void resetElevation(CardDelegate cardDelegate) {
        setElevation(cardDelegate, getCardBackground(cardDelegate).padding);
    }

    @Override
    public final float getMinHeight(CardDelegate cardDelegate) {
        return getCardBackground(cardDelegate).radius * 2.0f;
    }
}
