/*
 * Supplies edge-specific geometry to a SideSheetBehavior: every override branches on side, where 0
 * works with left edges and margins and any other value with right ones. Each result is computed
 * from fields of the behavior read at call time, so it tracks whatever the behavior holds at that
 * moment. The methods build on each other: toFloatValue maps a position between getDefaultGravity
 * and getPriority onto a 0-to-1 scale, and isViewAttached tests a view edge against a threshold
 * made from those same two values.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetHelper extends CommonUtils {
    public final int side;
    public final SideSheetBehavior behavior;

    public SideSheetHelper(SideSheetBehavior sideSheetBehavior, int i) {
        this.side = i;
        this.behavior = sideSheetBehavior;
    }

    @Override
    public final boolean isViewAttached(View view) {
        // Side 0 is true when the view's right edge is below half of getPriority minus
        // getDefaultGravity; the other side is true when the left edge is past the midpoint of
        // getPriority and O〇80Oo0O.
        switch (this.side) {
            case 0:
                return view.getRight() < (getPriority() - getDefaultGravity()) / 2;
            default:
                SideSheetBehavior sideSheetBehavior = this.behavior;
                return view.getLeft() > (getPriority() + sideSheetBehavior.O〇80Oo0O) / 2;
        }
    }

    @Override
    public final int getMaxSize() {
        // Returns a behavior field unchanged: o0o8〇 for side 0 and O〇80Oo0O for the other side.
        switch (this.side) {
            case 0:
                return this.behavior.o0o8〇;
            default:
                return this.behavior.O〇80Oo0O;
        }
    }

    @Override
    public final boolean isWithinLimit(float f) {
        // A sign test on f: side 0 accepts positive values and the other side negative ones, and
        // zero fails on both.
        switch (this.side) {
            case 0:
                return f > 0.0f;
            default:
                return f < 0.0f;
        }
    }

    @Override
    public final int getMinSize() {
        // Side 0 returns the negated oo0〇OO〇O8, while the other side reuses getPriority and so
        // inherits its clamp at zero.
        switch (this.side) {
            case 0:
                return -this.behavior.oo0〇OO〇O8;
            default:
                return getPriority();
        }
    }

    @Override
    public final int getViewOffset(View view) {
        // Both sides shift by o0o8〇: it is added to the right edge for side 0 and subtracted from
        // the left edge otherwise.
        switch (this.side) {
            case 0:
                return view.getRight() + this.behavior.o0o8〇;
            default:
                return view.getLeft() - this.behavior.o0o8〇;
        }
    }

    @Override
    public final int getPriority() {
        // Math.max clamps the result at 0; for example, on the second side O〇80Oo0O = 100,
        // oo0〇OO〇O8 = 90 and o0o8〇 = 16 give -6, so 0 is returned.
        switch (this.side) {
            case 0:
                return Math.max(0, this.behavior.Oo + this.behavior.o0o8〇);
            default:
                SideSheetBehavior sheetBehavior = this.behavior;
                return Math.max(0, (sheetBehavior.O〇80Oo0O - sheetBehavior.oo0〇OO〇O8) - this.behavior.o0o8〇);
        }
    }

    @Override
    public final boolean canSwipe(View view, float f) {
        // Moves the edge by f times OO〇8 and tests whether the absolute result exceeds 0.5; for
        // example, left 0, OO〇8 0.1 and f -10 give 1.0, which passes.
        switch (this.side) {
            case 0:
                float left = view.getLeft();
                SideSheetBehavior sideSheetBehavior = this.behavior;
                float abs = Math.abs((sideSheetBehavior.OO〇8 * f) + left);
                this.behavior.getClass();
                return abs > 0.5f;
            default:
                float right = view.getRight();
                SideSheetBehavior sheetBehavior = this.behavior;
                float abs2 = Math.abs((f * sheetBehavior.OO〇8) + right);
                this.behavior.getClass();
                return abs2 > 0.5f;
        }
    }

    @Override
    public final int getDefaultGravity() {
        // Side 0 gives the negated oo0〇OO〇O8 minus o0o8〇; the other side gives O〇80Oo0O, the same
        // value getMaxSize returns there.
        switch (this.side) {
            case 0:
                SideSheetBehavior sheetBehavior = this.behavior;
                return (-sheetBehavior.oo0〇OO〇O8) - sheetBehavior.o0o8〇;
            default:
                return this.behavior.O〇80Oo0O;
        }
    }

    @Override
    public final void applyMargins(ViewGroup.MarginLayoutParams marginLayoutParams, int i, int i2) {
        // A margin changes only when i is at most O〇80Oo0O; side 0 writes i2 as leftMargin, while
        // the other side ignores i2 and writes O〇80Oo0O minus i, so 1080 and 900 give a
        // rightMargin of 180.
        switch (this.side) {
            case 0:
                if (i <= this.behavior.O〇80Oo0O) {
                    marginLayoutParams.leftMargin = i2;
                    return;
                }
                return;
            default:
                SideSheetBehavior sideSheetBehavior = this.behavior;
                if (i <= sideSheetBehavior.O〇80Oo0O) {
                    marginLayoutParams.rightMargin = sideSheetBehavior.O〇80Oo0O - i;
                    return;
                }
                return;
        }
    }

    @Override
    public final boolean isInRange(float f, float f2) {
        // Both branches are the same: the result is true when |f| is larger than both |f2| and
        // 500, so f = -600 with f2 = 200 passes and f = 400 fails.
        switch (this.side) {
            case 0:
                return Math.abs(f) > Math.abs(f2) && Math.abs(f) > 500;
            default:
                return Math.abs(f) > Math.abs(f2) && Math.abs(f) > 500;
        }
    }

    @Override
    public final int getLayoutMode(CoordinatorLayout coordinatorLayout) {
        // Returns the CoordinatorLayout's left or right coordinate, on the same edge the side
        // works with.
        switch (this.side) {
            case 0:
                return coordinatorLayout.getLeft();
            default:
                return coordinatorLayout.getRight();
        }
    }

    @Override
    public final int getMarginSum(ViewGroup.MarginLayoutParams marginLayoutParams) {
        // Reads the one margin on the working edge, the same margin that applyMargins writes.
        switch (this.side) {
            case 0:
                return marginLayoutParams.leftMargin;
            default:
                return marginLayoutParams.rightMargin;
        }
    }

    @Override
    public final int getFlags() {
        switch (this.side) {
            case 0:
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public final float toFloatValue(int i) {
        switch (this.side) {
            case 0:
                float defaultGravity = getDefaultGravity();
                return (i - defaultGravity) / (getPriority() - defaultGravity);
            default:
                float sum = this.behavior.O〇80Oo0O;
                return (sum - i) / (sum - getPriority());
        }
    }
}
