package app.ui;

import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;

/**
 * Every element of children must be a DrawNode, or drawing throws ClassCastException.
 */
public final class MatrixGroup extends DrawNode {
    public final ArrayList children;
    public final Matrix matrix;

    public MatrixGroup(ArrayList children, Matrix matrix) {
        this.children = children;
        this.matrix = matrix;
    }

    // Draws every child with this group's own matrix instead of the passed one
    @Override
    public final void draw(Matrix downStreamMatrix, DrawParams parentDrawParams, int iterationCy, Canvas canvas) {
        // An empty list draws nothing.
        for (Object child : children) {
            ((DrawNode) child).draw(matrix, parentDrawParams, iterationCy, canvas);
        }
    }
}
