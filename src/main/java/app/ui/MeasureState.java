/*
 * Holds one widget's measured size, position, baseline, per-axis dimension behaviours and two fill
 * flags as plain mutable fields.
 */
package app.ui;

import androidx.constraintlayout.core.widgets.ConstraintWidget;

public final class MeasureState {
    public int width;
    public int height;
    public int left;
    public int top;
    public int right;
    public int baseline;
    public ConstraintWidget.DimensionBehaviour horizontalBehavior;
    public ConstraintWidget.DimensionBehaviour verticalBehavior;
    public boolean fillParent;
    public boolean wrapContent;
}
