/*
 * Mutable bag of popup display options. anchor, width and wrap are fixed by the constructor, and
 * the rest are assigned afterwards.
 */
package app.ui;

import java.util.ArrayList;

public final class PopupParams {
    public final ConstraintHelper anchor;
    /**
     * alpha starts at 0. The unset booleans default to false, ints to 0, and references to null.
     */
    public float alpha = 0.0f;
    public boolean bold;
    public boolean checkable;
    public boolean enabled;
    public int gravity;
    public ConstraintHelper iconFont;
    public ConstraintHelper iconTint;
    public ArrayList items;
    public int maxLines;
    public boolean visible;
    public final int width;
    public final boolean wrap;
    public ConstraintHelper subtitleFont;
    public ConstraintHelper summaryFont;
    public ConstraintHelper textAppearance;
    public ConstraintHelper titleFont;

    public PopupParams(ConstraintHelper constraintHelper, int i, boolean z) {
        this.anchor = constraintHelper;
        this.width = i;
        this.wrap = z;
    }
}
