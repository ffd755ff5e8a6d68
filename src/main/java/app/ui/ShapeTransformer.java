/*
 * Subclasses implement transform on a Matrix and Path; each instance owns one Matrix.
 */
package app.ui;

import android.graphics.Matrix;
import android.graphics.Path;

public abstract class ShapeTransformer {
      public abstract void transform(Matrix matrix, Path path);

      public final Matrix matrix;
      public ShapeTransformer(){
         matrix = new Matrix();
      }
}
