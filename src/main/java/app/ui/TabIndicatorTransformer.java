/*
 * Moves a TabLayout indicator from one tab to another as fraction goes from 0 to 1. Mode 0 slides
 * the indicator, moving its left and right edges at different eased rates. Any other mode jumps to
 * the tab nearer the fraction, fading out over the start tab and fading in over the end tab.
 */
package app.ui;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

public final class TabIndicatorTransformer extends ProfileResultHandler {
    public final int mode;

    public TabIndicatorTransformer(int mode) {
        super(12);
        this.mode = mode;
    }

    @Override
    public final void applyIndicatorBounds(TabLayout tabLayout, View startView, View endView, float fraction, Drawable indicator) {
        switch (this.mode) {
            case 0:
                RectF startBounds = ProfileResultHandler.getViewBounds(tabLayout, startView);
                RectF endBounds = ProfileResultHandler.getViewBounds(tabLayout, endView);
                float leftFraction;
                float rightFraction;
                // The edge on the side of travel uses the sine curve, which starts fast, and the
                // other edge uses 1 - cos, which starts slow, so the indicator stretches and then
                // shrinks. At fraction 0.5 the values are 0.707 and 0.293.
                if (startBounds.left < endBounds.left) {
                    leftFraction = (float)(1.0D - Math.cos((double)fraction * Math.PI / 2.0D));
                    rightFraction = (float)Math.sin((double)fraction * Math.PI / 2.0D);
                } else {
                    leftFraction = (float)Math.sin((double)fraction * Math.PI / 2.0D);
                    rightFraction = (float)(1.0D - Math.cos((double)fraction * Math.PI / 2.0D));
                }

                // Only left and right change; top and bottom are kept from the indicator's current
                // bounds.
                indicator.setBounds(AnimUtils.lerpInt((int)startBounds.left, (int)endBounds.left, leftFraction), indicator.getBounds().top, AnimUtils.lerpInt((int)startBounds.right, (int)endBounds.right, rightFraction), indicator.getBounds().bottom);
                return;
            default:
                // Below 0.5 the indicator sits on the start tab and from 0.5 on the end tab, so it
                // jumps at the midpoint while its alpha is lowest.
                RectF bounds = ProfileResultHandler.getViewBounds(tabLayout, fraction < 0.5F ? startView : endView);
                float alpha;
                if (fraction < 0.5F) {
                    alpha = AnimUtils.clampedLerp(1.0F, 0.0F, 0.0F, 0.5F, fraction);
                } else {
                    alpha = AnimUtils.clampedLerp(0.0F, 1.0F, 0.5F, 1.0F, fraction);
                }

                indicator.setBounds((int)bounds.left, indicator.getBounds().top, (int)bounds.right, indicator.getBounds().bottom);
                // Alpha goes from 0–1 to 0–255 and is truncated, so 0.5 becomes (int)127.5 = 127.
                indicator.setAlpha((int)((float)255 * alpha));
        }
    }
}
