package app.ui;

import android.graphics.Matrix;
import android.graphics.Path;

/**
 * Adds a line to (pointX, pointY), given in untransformed coordinates, to a path that is already
 * in matrix space.
 */
public final class PathLineTransform extends ShapeTransformer {

    public float pointY;
    public float pointX;


    @Override
    public final void transform(Matrix matrix, Path path) {
        // Store the inverse of the matrix.
        Matrix inverse = this.matrix;
        matrix.invert(inverse);

        // Map the path back into untransformed coordinates.
        path.transform(inverse);

        // Add the line in untransformed coordinates.
        path.lineTo(pointX, pointY);

        // Re-apply the matrix to the whole path.
        path.transform(matrix);
    }

}
