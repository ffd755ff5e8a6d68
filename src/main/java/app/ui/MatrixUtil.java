/*
 * Static forwards to View methods that set a view's animation matrix or map a matrix between its
 * local and global coordinates.
 */
package app.ui;

import android.graphics.Matrix;
import android.view.View;

public abstract class MatrixUtil {
    public static void applyAnimationMatrix(View view, Matrix matrix) {
        view.setAnimationMatrix(matrix);
    }

    public static void transformToLocal(View view, Matrix matrix) {
        view.transformMatrixToLocal(matrix);
    }

    public static void transformToGlobal(View view, Matrix matrix) {
        view.transformMatrixToGlobal(matrix);
    }
}
