/*
 * Drawable constant state that adds a RectF to the shape state kept by SheetBackgroundState. The
 * copy constructor shares the source's RectF instance and does not copy it.
 */
package app.ui;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public final class RectDrawableState extends SheetBackgroundState {
    public final RectF bounds;

    public RectDrawableState(ShapeModel shapeModel, RectF rectF) {
        super(shapeModel);
        this.bounds = rectF;
    }

    @Override // SheetBackgroundState, android.graphics.drawable.Drawable.ConstantState
    public final Drawable newDrawable() {
        ShapedDrawable materialShapeDrawable = new ShapedDrawable(this);
        // The state is assigned again after construction and the drawable is invalidated, so it is
        // drawn from this exact state instance.
        materialShapeDrawable.drawableState = this;
        materialShapeDrawable.invalidateSelf();
        return materialShapeDrawable;
    }

    public RectDrawableState(RectDrawableState rectDrawableState) {
        super(rectDrawableState);
        this.bounds = rectDrawableState.bounds;
    }
}
