/*
 * Constraint guideline with zero thickness that exposes one anchor, adds equations placing it at a
 * start offset, an end offset or a fraction of the parent's end position, and later copies the
 * solved offset into its own position and size. setOrientation swaps which anchor is active and
 * points the anchor list and array at it, while setMargin marks the widget dirty so the next
 * applyConstraints fixes the anchor to its margin instead. resolve then reads that anchor's offset
 * back from the equation system.
 */
package app.ui;

import androidx.constraintlayout.core.widgets.ConstraintAnchor;
import androidx.constraintlayout.core.widgets.ConstraintWidget;

/**
 * Guideline with a single anchor; orientation 1 uses the left anchor, any other value the top one.
 */
public final class GuidelineWidget extends LayoutWidget {
    /**
     * The single active anchor; it starts as the top anchor, which matches the initial orientation
     * 0.
     */
    public WidgetAnchor anchor = this.topAnchor;
    /**
     * Set by setMargin and cleared once applyConstraints has used the margin; isDirty and
     * isDirtyFlag both return it.
     */
    public boolean needsUpdate;
    /**
     * -1 means unset; it is used only when neither guideBegin nor guideEnd is set.
     */
    public float guidePercent = -1.0f;
    /**
     * -1 means unset; otherwise it is the distance from the parent's start edge, and it is checked
     * before guideEnd and guidePercent.
     */
    public int guideBegin = -1;
    /**
     * -1 means unset; otherwise it is the distance back from the parent's end edge.
     */
    public int guideEnd = -1;
    /**
     * 0 places the line by y against the parent's top and bottom; 1 places it by x against the
     * parent's left and right.
     */
    public int orientation;

    public GuidelineWidget() {
        this.orientation = 0;
        // Every slot of the anchors array and the anchor list points to the one anchor, so a
        // lookup for any side reaches it.
        this.anchorList.clear();
        this.anchorList.add(this.anchor);
        int length = this.anchors.length;
        for (int i = 0; i < length; i++) {
            this.anchors[i] = this.anchor;
        }
    }

    public final void setMargin(int i) {
        // The margin takes effect only on the next applyConstraints, and only while the anchor is
        // valid.
        this.anchor.setMarginValue(i);
        this.needsUpdate = true;
    }

    public final void setOrientation(int i) {
        // An unchanged orientation returns early and leaves the anchor list and array as they are.
        if (this.orientation == i) {
            return;
        }
        this.orientation = i;
        this.anchorList.clear();
        // Any value other than 1 selects the top anchor, the same as 0.
        if (this.orientation == 1) {
            this.anchor = this.leftAnchor;
        } else {
            this.anchor = this.topAnchor;
        }
        this.anchorList.add(this.anchor);
        int length = this.anchors.length;
        for (int i2 = 0; i2 < length; i2++) {
            this.anchors[i2] = this.anchor;
        }
    }

    @Override
    public final boolean allowsResize() {
        return true;
    }

    @Override
    public final void applyConstraints(EquationSystem linearSystem, boolean z) {
        // With no parent, no equations are added; the parent is cast to LayoutWidgetContainer
        // before the null check.
        LayoutWidget constraintWidget = (LayoutWidgetContainer) this.parent;
        if (constraintWidget != null) {
            // The parent's left and right edges and its horizontal WRAP_CONTENT flag are the
            // defaults; orientation 0 swaps in top, bottom and the vertical flag below.
            WidgetAnchor anchor = constraintWidget.getAnchor(ConstraintAnchor.Type.LEFT);
            WidgetAnchor anchor2 = constraintWidget.getAnchor(ConstraintAnchor.Type.RIGHT);
            LayoutWidget constraintWidget2 = this.parent;
            boolean z2 = false;
            if (constraintWidget2 != null && constraintWidget2.dimensionBehaviors[0] == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
                z2 = true;
            }
            if (this.orientation == 0) {
                anchor = constraintWidget.getAnchor(ConstraintAnchor.Type.TOP);
                anchor2 = constraintWidget.getAnchor(ConstraintAnchor.Type.BOTTOM);
                LayoutWidget constraintWidget3 = this.parent;
                z2 = constraintWidget3 != null && constraintWidget3.dimensionBehaviors[1] == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
            }
            // A pending margin on a valid anchor takes precedence over begin, end and percent: the
            // anchor equals its margin, and needsUpdate is cleared so later passes use the other
            // branches.
            if (this.needsUpdate && this.anchor.isValid) {
                ConstraintVariable createObjectVariable = linearSystem.createObjectVariable(this.anchor);
                linearSystem.addEquality(createObjectVariable, this.anchor.getMargin());
                if (this.guideBegin != -1) {
                    // When the parent wraps its content, the parent's end edge is kept at or
                    // beyond the guideline.
                    if (z2) {
                        linearSystem.addGreaterThan(linearSystem.createObjectVariable(anchor2), createObjectVariable, 0, 5);
                    }
                } else if (this.guideEnd != -1 && z2) {
                    ConstraintVariable createObjectVariable2 = linearSystem.createObjectVariable(anchor2);
                    linearSystem.addGreaterThan(createObjectVariable, linearSystem.createObjectVariable(anchor), 0, 5);
                    linearSystem.addGreaterThan(createObjectVariable2, createObjectVariable, 0, 5);
                }
                this.needsUpdate = false;
            } else if (this.guideBegin != -1) {
                // Begin case: guideline = parent start + guideBegin, e.g. start 0 and guideBegin
                // 40 gives 40.
                ConstraintVariable createObjectVariable3 = linearSystem.createObjectVariable(this.anchor);
                linearSystem.addEqualityOffset(createObjectVariable3, linearSystem.createObjectVariable(anchor), this.guideBegin, 8);
                if (z2) {
                    linearSystem.addGreaterThan(linearSystem.createObjectVariable(anchor2), createObjectVariable3, 0, 5);
                }
            } else if (this.guideEnd != -1) {
                // End case: guideline = parent end - guideEnd, e.g. end 1000 and guideEnd 100
                // gives 900; a wrapping parent also keeps the guideline between both edges.
                ConstraintVariable createObjectVariable4 = linearSystem.createObjectVariable(this.anchor);
                ConstraintVariable createObjectVariable5 = linearSystem.createObjectVariable(anchor2);
                linearSystem.addEqualityOffset(createObjectVariable4, createObjectVariable5, -this.guideEnd, 8);
                if (z2) {
                    linearSystem.addGreaterThan(createObjectVariable4, linearSystem.createObjectVariable(anchor), 0, 5);
                    linearSystem.addGreaterThan(createObjectVariable5, createObjectVariable4, 0, 5);
                }
            } else if (this.guidePercent != -1.0f) {
                ConstraintVariable createObjectVariable6 = linearSystem.createObjectVariable(this.anchor);
                ConstraintVariable createObjectVariable7 = linearSystem.createObjectVariable(anchor2);
                float f = this.guidePercent;
                // The row holds -guideline + percent × end with no constant, so guideline =
                // percent × end position, e.g. 0.25 with the end at 800 gives 200.
                SolverRow createRow = linearSystem.createRow();
                createRow.linkedVariables.add(createObjectVariable6, -1.0f);
                createRow.linkedVariables.add(createObjectVariable7, f);
                linearSystem.addConstraint(createRow);
            }
        }
    }

    @Override
    public final WidgetAnchor getAnchor(ConstraintAnchor.Type type) {
        // Ordinals 1 and 3 match only when orientation is 1, ordinals 2 and 4 only when it is 0;
        // any other type or mismatch returns null.
        int ordinal = type.ordinal();
        if (ordinal != 1) {
            if (ordinal != 2) {
                if (ordinal != 3) {
                    if (ordinal == 4 && this.orientation == 0) {
                        return this.anchor;
                    }
                    return null;
                } else if (this.orientation == 1) {
                    return this.anchor;
                }
            } else if (this.orientation == 0) {
                return this.anchor;
            }
            return null;
        } else if (this.orientation == 1) {
            return this.anchor;
        }
        return null;
    }

    @Override
    public final boolean isDirty() {
        return this.needsUpdate;
    }

    @Override
    public final boolean isDirtyFlag() {
        return this.needsUpdate;
    }

    @Override
    public final void resolve(EquationSystem linearSystem, boolean z) {
        // With no parent there are no dimensions to copy, so nothing is resolved.
        if (this.parent == null) {
            return;
        }
        // The active anchor's solved value, e.g. 240 with orientation 1, gives x 240, y 0, the
        // parent's height and width 0.
        int anchorOffset = EquationSystem.getAnchorOffset(this.anchor);
        // Orientation 1 takes the offset as x with the parent's height and zero width; otherwise
        // it takes y with the parent's width and zero height.
        if (this.orientation == 1) {
            this.resolvedX = anchorOffset;
            this.resolvedY = 0;
            setHeight(this.parent.getHeight());
            setWidth(0);
            return;
        }
        this.resolvedX = 0;
        this.resolvedY = anchorOffset;
        setWidth(this.parent.getWidth());
        setHeight(0);
    }
}
