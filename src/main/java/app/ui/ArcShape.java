/*
 * Appends an elliptical arc, defined in local coordinates, to a path whose points already lie in
 * the space given by the matrix.
 */
package app.ui;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

public final class ArcShape extends ShapeTransformer {
    public final float left, top;
    public final float right, bottom;
    public float startAngle, sweepAngle;
    public static final RectF tempRect = new RectF();

    public ArcShape(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final void transform(final Matrix matrix, final Path path) {
        Matrix inverse = this.matrix;
        // The inverse is written into the inherited matrix field, overwriting it; the path is
        // mapped back to local space so the arc meets its points.
        matrix.invert(inverse);
        path.transform(inverse);

        tempRect.set(this.left, this.top, this.right, this.bottom);
        // With forceMoveTo false, the arc is joined to the path's current point by a line rather
        // than starting a new contour.
        path.arcTo(tempRect, startAngle, sweepAngle, false);
        path.transform(matrix);
    }

}
