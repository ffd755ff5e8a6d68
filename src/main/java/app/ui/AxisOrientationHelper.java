/*
 * Maps one RecyclerView layout manager onto a single scroll axis, so layout code can ask for
 * start, end, size and padding without caring about direction. The orientation fixed in the
 * constructor selects the axis: 0 reads left, right, width and horizontal offsets, and any other
 * value reads top, bottom, height and vertical offsets. Each method re-reads the layout manager's
 * live values on every call and caches nothing except the inherited scratch rectangle. Methods
 * named "InOther" deliberately report the cross axis instead. The decorated-size methods assume
 * every child carries GridLayoutParams.
 */
package app.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class AxisOrientationHelper extends AxisHelper {
    /**
     * 0 means horizontal; every other value, not just 1, falls through to the vertical branches.
     */
    public final int orientation;

    public AxisOrientationHelper(RecyclerView.LayoutManager layoutManager, int i) {
        super(layoutManager);
        this.orientation = i;
    }

    @Override
    public final int getStartAfterPadding() {
        // Leading padding on the chosen axis, i.e. the first usable pixel inside the container.
        switch (this.orientation) {
            case 0:
                return this.layoutManager.getPaddingLeft();
            default:
                return this.layoutManager.getPaddingTop();
        }
    }

    @Override
    public final int getChildStart(View view) {
        switch (this.orientation) {
            case 0:
                RecyclerView.LayoutManager layoutManager = this.layoutManager;
                // The inherited tmpRect is overwritten on each call and shared with getChildEnd,
                // so its contents are only meaningful until the next call.
                Rect rect = this.tmpRect;
                layoutManager.getTransformedBoundingBox(view, true, rect);
                return rect.left;
            default:
                RecyclerView.LayoutManager layoutManager2 = this.layoutManager;
                Rect rect2 = this.tmpRect;
                layoutManager2.getTransformedBoundingBox(view, true, rect2);
                return rect2.top;
        }
    }

    @Override
    public final int getTotalSpace() {
        // Full container size on the axis, padding included.
        switch (this.orientation) {
            case 0:
                return this.layoutManager.getWidth();
            default:
                return this.layoutManager.getHeight();
        }
    }

    @Override
    public final int getChildEnd(View view) {
        switch (this.orientation) {
            case 0:
                RecyclerView.LayoutManager layoutManager = this.layoutManager;
                Rect rect = this.tmpRect;
                layoutManager.getTransformedBoundingBox(view, true, rect);
                return rect.right;
            default:
                RecyclerView.LayoutManager layoutManager2 = this.layoutManager;
                Rect rect2 = this.tmpRect;
                layoutManager2.getTransformedBoundingBox(view, true, rect2);
                return rect2.bottom;
        }
    }

    @Override
    public final void offsetChildren(int i) {
        switch (this.orientation) {
            case 0:
                this.layoutManager.offsetChildrenHorizontal(i);
                return;
            default:
                this.layoutManager.offsetChildrenVertical(i);
                return;
        }
    }

    @Override
    public final int getSpaceWithoutPadding() {
        // Content size is the axis length minus both paddings; for example width 1080, left
        // padding 16 and right padding 24 give 1080 - 16 - 24 = 1040.
        int width;
        int paddingRight;
        switch (this.orientation) {
            case 0:
                width = this.layoutManager.getWidth() - this.layoutManager.getPaddingLeft();
                paddingRight = this.layoutManager.getPaddingRight();
                break;
            default:
                width = this.layoutManager.getHeight() - this.layoutManager.getPaddingTop();
                paddingRight = this.layoutManager.getPaddingBottom();
                break;
        }
        return width - paddingRight;
    }

    @Override
    public final int getModeInOther() {
        switch (this.orientation) {
            case 0:
                return this.layoutManager.getHeightMode();
            default:
                return this.layoutManager.getWidthMode();
        }
    }

    @Override
    public final int getEndAfterPadding() {
        switch (this.orientation) {
            case 0:
                // Trailing content edge; with height 1920 and bottom padding 48 a vertical helper
                // returns 1872.
                return this.layoutManager.getWidth() - this.layoutManager.getPaddingRight();
            default:
                return this.layoutManager.getHeight() - this.layoutManager.getPaddingBottom();
        }
    }

    @Override
    public final int getDecoratedMeasurement(View view) {
        switch (this.orientation) {
            case 0:
                GridLayoutParams gridLayoutParams = (GridLayoutParams) view.getLayoutParams();
                return this.layoutManager.getDecoratedMeasuredWidth(view) + gridLayoutParams.leftMargin + gridLayoutParams.rightMargin;
            default:
                GridLayoutParams gridLayoutParams2 = (GridLayoutParams) view.getLayoutParams();
                return this.layoutManager.getDecoratedMeasuredHeight(view) + gridLayoutParams2.topMargin + gridLayoutParams2.bottomMargin;
        }
    }

    @Override
    public final int getDecoratedEnd(View view) {
        switch (this.orientation) {
            case 0:
                GridLayoutParams gridLayoutParams = (GridLayoutParams) view.getLayoutParams();
                return this.layoutManager.getDecoratedRight(view) + gridLayoutParams.rightMargin;
            default:
                GridLayoutParams gridLayoutParams2 = (GridLayoutParams) view.getLayoutParams();
                return this.layoutManager.getDecoratedBottom(view) + gridLayoutParams2.bottomMargin;
        }
    }

    @Override
    public final int getDecoratedMeasurementInOther(View view) {
        switch (this.orientation) {
            case 0:
                GridLayoutParams gridLayoutParams = (GridLayoutParams) view.getLayoutParams();
                return this.layoutManager.getDecoratedMeasuredHeight(view) + gridLayoutParams.topMargin + gridLayoutParams.bottomMargin;
            default:
                GridLayoutParams gridLayoutParams2 = (GridLayoutParams) view.getLayoutParams();
                return this.layoutManager.getDecoratedMeasuredWidth(view) + gridLayoutParams2.leftMargin + gridLayoutParams2.rightMargin;
        }
    }

    @Override
    public final int getDecoratedStart(View view) {
        switch (this.orientation) {
            case 0:
                GridLayoutParams gridLayoutParams = (GridLayoutParams) view.getLayoutParams();
                return this.layoutManager.getDecoratedLeft(view) - gridLayoutParams.leftMargin;
            default:
                GridLayoutParams gridLayoutParams2 = (GridLayoutParams) view.getLayoutParams();
                return this.layoutManager.getDecoratedTop(view) - gridLayoutParams2.topMargin;
        }
    }

    @Override
    public final int getEndPadding() {
        switch (this.orientation) {
            case 0:
                return this.layoutManager.getPaddingRight();
            default:
                return this.layoutManager.getPaddingBottom();
        }
    }

    @Override
    public final int getMode() {
        switch (this.orientation) {
            case 0:
                return this.layoutManager.getWidthMode();
            default:
                return this.layoutManager.getHeightMode();
        }
    }
}
