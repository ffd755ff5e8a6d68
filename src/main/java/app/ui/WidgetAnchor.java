/*
 * Models one anchor of a layout widget and its link to an anchor on another widget. Linking stores
 * the source, an offset and a gone margin, and adds this anchor to the source's dependents set, so
 * links can be walked both ways; reset undoes both sides. getResolvedOffset picks the offset or
 * the gone margin from the owners' visibility, and isValidConnection decides which anchor types
 * may be linked.
 */
package app.ui;

import androidx.constraintlayout.core.SolverVariable$Type;
import androidx.constraintlayout.core.widgets.ConstraintAnchor$Type;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class WidgetAnchor {
    /**
     * Read through getMargin, which returns 0 until setMarginValue marks it valid.
     */
    public int margin;
    public final ConstraintHelper owner;
    public final ConstraintAnchor$Type type;

    public boolean isValid;
    public WidgetAnchor source;
    /**
     * Created on first link and set back to null by reset once its last member leaves.
     */
    public HashSet dependents = null;
    public int resolvedOffset = 0;
    /**
     * Integer.MIN_VALUE means no gone margin was given.
     */
    public int resolvedMargin = Integer.MIN_VALUE;
    public ConstraintVariable solverVariable;

    public WidgetAnchor(ConstraintHelper widget, ConstraintAnchor$Type type) {
        this.owner = widget;
        this.type = type;
    }

    public final void connect(WidgetAnchor to, int offset) {
        // Passes no gone margin and no force, so a pair that isValidConnection rejects stays
        // unlinked.
        connectWithOffset(to, offset, Integer.MIN_VALUE, false);
    }

    public final void ensureSolverVariable() {
        ConstraintVariable constraintVariable = solverVariable;
        if (constraintVariable == null) {
            solverVariable = new ConstraintVariable(SolverVariable$Type.UNRESTRICTED);
        } else {
            // An existing variable is reset and reused instead of replaced.
            constraintVariable.reset();
        }
    }

    public final WidgetAnchor getTargetAnchor() {
        ConstraintAnchor$Type gone = type;
        ConstraintHelper linearGroup = owner;
        // Ordinal 1 gives the owner's right anchor, 2 bottom, 3 left and 4 top; 0 and 5 to 8 give
        // null, and higher ordinals throw.
        switch (gone.ordinal()) {
            case 0:
            case 5:
            case 6:
            case 7:
            case 8:
                return null;
            case 1:
                return linearGroup.rightAnchor;
            case 2:
                return linearGroup.bottomAnchor;
            case 3:
                return linearGroup.leftAnchor;
            case 4:
                return linearGroup.topAnchor;
            default:
                throw new AssertionError(gone.name());
        }
    }

    public final void setMarginValue(int margin) {
        this.margin = margin;
        this.isValid = true;
    }

    @Override
    public final String toString() {
        return owner.debugName + ":" + type.toString();
    }

    public final void reset() {
        HashSet<WidgetAnchor> dependents;
        WidgetAnchor widgetAnchor = source;
        if (widgetAnchor != null && (dependents = widgetAnchor.dependents) != null) {
            dependents.remove(this);
            if (source.dependents.size() == 0) {
                source.dependents = null;
            }
        }
        // Only this anchor's reference to its dependents is dropped; those anchors keep this one
        // as their source.
        this.dependents = null;
        this.source = null;
        this.resolvedOffset = 0;
        this.resolvedMargin = Integer.MIN_VALUE;
        this.isValid = false;
        this.margin = 0;
    }

    public final boolean hasResolvedDependent() {
        HashSet hashSet = dependents;
        if (hashSet == null) {
            return false;
        }
        Iterator it = hashSet.iterator();
        while (it.hasNext()) {
            // The result of getTargetAnchor is dereferenced, so every dependent needs an ordinal
            // from 1 to 4.
            if (((WidgetAnchor) it.next()).getTargetAnchor().isConnected()) {
                return true;
            }
        }
        return false;
    }

    public final void updateDependents(int i, WidgetGroup group, ArrayList arrayList) {
        HashSet hashSet = dependents;
        if (hashSet != null) {
            Iterator it = hashSet.iterator();
            // Visits dependents in HashSet order, which is unspecified.
            while (it.hasNext()) {
                WidgetAnchor anchor = (WidgetAnchor) it.next();
                DensityUtil.collectDependents(anchor.owner, i, arrayList, group);
            }
        }
    }

    public final boolean connectWithOffset(WidgetAnchor to, int offset, int margin, boolean forceConnect) {
        // A null target unlinks via reset and still reports success; forceConnect skips the type
        // check.
        if (to == null) {
            reset();
            return true;
        } else if (!forceConnect && !isValidConnection(to)) {
            return false;
        } else {
            source = to;
            if (to.dependents == null) {
                to.dependents = new HashSet();
            }
            HashSet hashSet = source.dependents;
            if (hashSet != null) {
                hashSet.add(this);
            }
            resolvedOffset = offset;
            // This is the gone margin that getResolvedOffset returns when the source's owner is
            // gone.
            resolvedMargin = margin;
            return true;
        }
    }

    public final int getMargin() {
        if (!isValid) {
            return 0;
        }
        return margin;
    }

    public final int getResolvedOffset() {
        // visibility 8 is gone: a gone owner has no offset, a gone source switches to the gone margin
        if (owner.visibility == 8) {
            return 0;
        }
        // With offset 8 and gone margin 16, a gone source gives 16 and a visible one 8; without a
        // gone margin (MIN_VALUE) the result is 8 either way.
        int i = resolvedMargin;
        if (i != Integer.MIN_VALUE && source != null && source.owner.visibility == 8) {
            return i;
        }
        return resolvedOffset;
    }

    public final boolean isConnected() {
        return source != null;
    }

    public final boolean isValidConnection(WidgetAnchor target) {
        if (target == null) {
            return false;
        }
        ConstraintHelper gone = target.owner;
        ConstraintAnchor$Type gone2 = target.type;
        if (gone2 == type) {
            // Same-type links are allowed, except that baseline-to-baseline needs a baseline on
            // both owners.
            return type != ConstraintAnchor$Type.BASELINE || (gone.hasBaseline && owner.hasBaseline);
        }
        switch (type.ordinal()) {
            case 0:
            case 7:
            case 8:
                return false;
            case 1:
            case 3:
                boolean z = gone2 == ConstraintAnchor$Type.LEFT || gone2 == ConstraintAnchor$Type.RIGHT;
                // Guidelines also accept CENTER_X here, and CENTER_Y in the vertical case below;
                // for example, ordinal 1 to a CENTER_X anchor is true on a GuidelineWidget and
                // false elsewhere.
                if (gone instanceof GuidelineWidget) {
                    if (z || gone2 == ConstraintAnchor$Type.CENTER_X) {
                        return true;
                    }
                    return false;
                }
                return z;
            case 2:
            case 4:
                boolean z2 = gone2 == ConstraintAnchor$Type.TOP || gone2 == ConstraintAnchor$Type.BOTTOM;
                if (gone instanceof GuidelineWidget) {
                    if (z2 || gone2 == ConstraintAnchor$Type.CENTER_Y) {
                        return true;
                    }
                    return false;
                }
                return z2;
            case 5:
                return gone2 != ConstraintAnchor$Type.LEFT && gone2 != ConstraintAnchor$Type.RIGHT;
            case 6:
                // Refuses BASELINE and both center axes; other differing types pass.
                return (gone2 == ConstraintAnchor$Type.BASELINE || gone2 == ConstraintAnchor$Type.CENTER_X || gone2 == ConstraintAnchor$Type.CENTER_Y) ? false : true;
            default:
                throw new AssertionError(type.name());
        }
    }
}
