/*
 * Places a barrier anchor of a helper widget relative to a list of widgets inside a linear system,
 * with barrierType selecting the anchor. addToSolver first gives all four anchors solver
 * variables, then calls resolve. If resolve can fix the size from already resolved widgets,
 * addToSolver emits only fixed equalities. Otherwise it adds one inequality row and one weighted
 * equality per counted widget, then ties the remaining anchors together and to the container. The
 * resolved flag is shared state: resolve sets it and addToSolver clears it after use.
 */
package app.ui;

import androidx.constraintlayout.core.widgets.ConstraintAnchor;
import androidx.constraintlayout.core.widgets.ConstraintWidget;

public final class Barrier extends HelperWidget {

	/**
	 * When true, every listed widget counts; otherwise only widgets whose isIncludedInBarrier
	 * returns true count.
	 */
	public boolean allowsGoneWidgets;
	/**
	 * Indexes mAnchors as filled in addToSolver (0 left, 1 top, 2 right, 3 bottom); a value
	 * outside 0..3 makes addToSolver stop right after creating variables.
	 */
	public int barrierType;
	/**
	 * Added to the widget margin in resolve and to each per-widget offset in addToSolver.
	 */
	public int margin;
	/**
	 * Set by a successful resolve and cleared again by addToSolver once the fixed equalities are
	 * emitted.
	 */
	public boolean resolved;

	@Override
	public final boolean isIncludedInBarrier() {
		return true;
	}

	@Override
	public final void addToSolver(LinearSystem ls, boolean optimize){
		// Rebuilds the anchor array so barrierType can index it directly.
		mAnchors[0] = mLeft;
		mAnchors[2] = mRight;
		mAnchors[1] = mTop;
		mAnchors[3] = mBottom;
		// Every anchor gets a variable before the type check, so an invalid type still leaves
		// variables in place.
		for (int i2 = 0; i2 < mAnchors.length; i2++) {
			WidgetAnchor anchor = mAnchors[i2];
			anchor.solverVariable = ls.createObjectVariable(anchor);
		}
		int i = barrierType;
		if (i < 0 || i >= 4) {
			return;
		}
		WidgetAnchor anchor = mAnchors[i];
		if (!resolved) {
			resolve();
		}
		if (resolved) {
			// Clearing the flag makes the next addToSolver call run resolve again rather than
			// reuse this result.
			resolved = false;
			int barrierType = this.barrierType;
			if (barrierType == 0 || barrierType == 1) {
				ls.addEquality(mLeft.solverVariable, mStartOffset);
				ls.addEquality(mTop.solverVariable, mStartOffset);
			} else if (barrierType == 2 || barrierType == 3) {
				ls.addEquality(mRight.solverVariable, mEndOffset);
				ls.addEquality(mBottom.solverVariable, mEndOffset);
			}
		} else {
			// true if a counted widget stretches (match constraint) along the barrier's axis
			boolean hasMatchConstraintWidgets = false;
			for (int i2 = 0; i2 < mWidgetsCount; i2++) {
				ConstraintHelper widget = mWidgets[i2];
				if (allowsGoneWidgets || widget.isIncludedInBarrier()) {
					int type = barrierType;
					ConstraintWidget.DimensionBehaviour matchConstraint = ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT;
					if ((type == 0 || type == 1) && widget.dimensionBehaviour[0] == matchConstraint
							&& widget.mLeft.source != null && widget.mTop.source != null
							|| (type == 2 || type == 3) && widget.dimensionBehaviour[1] == matchConstraint
							&& widget.mRight.source != null && widget.mBottom.source != null) {
						hasMatchConstraintWidgets = true;
						break;
					}
				}
			}

			boolean isInParent = mLeft.hasResolvedDependent() || mTop.hasResolvedDependent();
			boolean lastAttached = mRight.hasResolvedDependent() || mBottom.hasResolvedDependent();
			boolean useResolvedValueOfLast = false;
			// Stretching widgets keep strength 4; otherwise strength 5 applies when the side
			// matching the type has a resolved dependent, e.g. type 2 with a resolved right or
			// bottom anchor.
			if (!hasMatchConstraintWidgets) {
				int type = barrierType;
				if ((type == 0 && isInParent) || (type == 2 && lastAttached) || (type == 1 && isInParent) || (type == 3 && lastAttached)) {
					useResolvedValueOfLast = true;
				} else {
					useResolvedValueOfLast = false;
				}
			}
			int strength = useResolvedValueOfLast ? 5 : 4;
			for (int i2 = 0; i2 < mWidgetsCount; i2++) {
				ConstraintHelper widget = mWidgets[i2];
				if (allowsGoneWidgets || widget.isIncludedInBarrier()) {
					ConstraintVariable widgetVar = ls.createObjectVariable(widget.mAnchors[barrierType]);
					WidgetAnchor anchor1 = widget.mAnchors[barrierType];
					anchor1.solverVariable = widgetVar;
					WidgetAnchor target = anchor1.source;
					int margin = 0;
					// Only an anchor whose target is owned by this barrier contributes its
					// resolved offset as the widget margin.
					if (target != null && target.owner == this) {
						margin = anchor1.resolvedOffset;
					}

					// Types 0 and 2 build a lower-than row with offset this.margin minus the
					// widget margin, the others a greater-than row with their sum; e.g. margin 8
					// and resolved offset 3 give 5 or 11.
					if (barrierType == 0 || barrierType == 2) {
						ConstraintVariable variable = anchor.solverVariable;
						int offset = this.margin - margin;
						SolverRow row = ls.createRow();
						ConstraintVariable slack = ls.createExtraVariable();
						slack.usageCount = 0;
						row.createRowLowerThan(variable, widgetVar, slack, offset);
						ls.addConstraint(row);
					} else {
						ConstraintVariable variable = anchor.solverVariable;
						int offset = this.margin + margin;
						SolverRow row = ls.createRow();
						ConstraintVariable slack = ls.createExtraVariable();
						slack.usageCount = 0;
						row.createRowGreaterThan(variable, widgetVar, slack, offset);
						ls.addConstraint(row);
					}

					// A weighted equality then pulls the barrier toward each widget at this.margin
					// plus the widget margin, using the strength chosen above.
					ls.addEquality(anchor.solverVariable, widgetVar, this.margin + margin, strength);
				}
			}
			// The unused anchor of the pair is tied to the used one at strength 8, and the used
			// one is linked to the container with strengths 4 and 0.
			if (barrierType == 0) {
				ls.addEquality(mTop.solverVariable, mLeft.solverVariable, 0, 8);

				ls.addEquality(mLeft.solverVariable, mContainer.mTop.solverVariable, 0, 4);

				ls.addEquality(mLeft.solverVariable, mContainer.mLeft.solverVariable, 0, 0);
			} else if (barrierType == 1) {
				ls.addEquality(mLeft.solverVariable, mTop.solverVariable, 0, 8);

				ls.addEquality(mLeft.solverVariable, mContainer.mLeft.solverVariable, 0, 4);

				ls.addEquality(mLeft.solverVariable, mContainer.mTop.solverVariable, 0, 0);
			} else if (barrierType == 2) {
				ls.addEquality(mBottom.solverVariable, mRight.solverVariable, 0, 8);

				ls.addEquality(mRight.solverVariable, mContainer.mBottom.solverVariable, 0, 4);

				ls.addEquality(mRight.solverVariable, mContainer.mRight.solverVariable, 0, 0);
			} else if (barrierType == 3) {
				ls.addEquality(mRight.solverVariable, mBottom.solverVariable, 0, 8);

				ls.addEquality(mRight.solverVariable, mContainer.mRight.solverVariable, 0, 4);

				ls.addEquality(mRight.solverVariable, mContainer.mBottom.solverVariable, 0, 0);
			}
		}
	}

	/**
	 * Succeeds only when at least one widget is listed and every counted widget is resolved (types
	 * 0, 1) or solved (types 2, 3). The width or height then becomes the extreme widget margin
	 * plus this.margin.
	 */
	public final boolean resolve() {
		boolean allResolved = true;
		for (int i = 0; i < mWidgetsCount; i++) {
			ConstraintHelper widget = mWidgets[i];
			if (allowsGoneWidgets || widget.isIncludedInBarrier()) {
				int type = barrierType;
				if ((type == 0 || type == 1) && !widget.isResolved()) {
					allResolved = false;
				} else if ((type == 2 || type == 3) && !widget.isSolved()) {
					allResolved = false;
				}
			}
		}
		boolean sizeDetermined = false;
		// An empty widget list never resolves, because mWidgetsCount must be positive.
		int isFixedSize = allResolved && mWidgetsCount > 0 ? 1 : 0;
		if (isFixedSize != 0) {
			int isFirst = 1;
			int marginWidget = 0;
			for (int i = 0; i < mWidgetsCount; i++) {
				ConstraintHelper widget = mWidgets[i];
				if (allowsGoneWidgets || widget.isIncludedInBarrier()) {
					// The first counted widget seeds marginWidget, so the min or max starts from a
					// real margin instead of zero.
					if (isFirst > 0) {
						isFirst = 0;
						if (barrierType == 0) {
							marginWidget = widget.getAnchor(ConstraintAnchor.Type.LEFT).getMargin();
						} else if (barrierType == 1) {
							marginWidget = widget.getAnchor(ConstraintAnchor.Type.RIGHT).getMargin();
						} else if (barrierType == 2) {
							marginWidget = widget.getAnchor(ConstraintAnchor.Type.TOP).getMargin();
						} else if (barrierType == 3) {
							marginWidget = widget.getAnchor(ConstraintAnchor.Type.BOTTOM).getMargin();
						}
					}
					// Types 0 and 2 take the smallest margin, types 1 and 3 the largest; e.g.
					// margins 4 and 10 with margin 2 give 6 for type 0 and 12 for type 1.
					if (barrierType == 0) {
						marginWidget = Math.min(marginWidget, widget.getAnchor(ConstraintAnchor.Type.LEFT).getMargin());
					} else if (barrierType == 1) {
						marginWidget = Math.max(marginWidget, widget.getAnchor(ConstraintAnchor.Type.RIGHT).getMargin());
					} else if (barrierType == 2) {
						marginWidget = Math.min(marginWidget, widget.getAnchor(ConstraintAnchor.Type.TOP).getMargin());
					} else if (barrierType == 3) {
						marginWidget = Math.max(marginWidget, widget.getAnchor(ConstraintAnchor.Type.BOTTOM).getMargin());
					}
				}
			}
			marginWidget += margin;
			// The result is passed as both arguments of setWidth for types 0 and 1, and of
			// setHeight otherwise.
			if (barrierType == 0 || barrierType == 1) {
				setWidth(marginWidget, marginWidget);
			} else {
				setHeight(marginWidget, marginWidget);
			}
			sizeDetermined = true;
		}
		if (sizeDetermined) {
			this.resolved = true;
			return true;
		}
		return false;
	}

	@Override
	public final boolean isResolved() {
		return resolved;
	}

	@Override
	public final boolean isSolved() {
		return resolved;
	}

	// 0 for the left/right types, 1 for top/bottom, -1 otherwise
	public final int getOrientation() {
		int type = barrierType;
		if (type == 0 || type == 1) {
			return 0;
		} else if (type == 2 || type == 3) {
			return 1;
		}
		return -1;
	}

	@Override
	public final String toString() {
		// Produces text such as "[Barrier] name {a, b}" listing every listed widget, whether or
		// not it is counted.
		StringBuilder ret = new StringBuilder("[Barrier] ");
		ret.append(debugName);
		ret.append(" {");
		final String prefix = "}";
		for (int i = 0; i < mWidgetsCount; i++) {
			ConstraintHelper widget = mWidgets[i];
			if (i > 0) {
				ret.append(", ");
			}
			ret.append(widget.debugName);
		}
		return ret + prefix;
	}
}
