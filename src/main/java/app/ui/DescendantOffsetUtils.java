/*
 * Maps a descendant view's bounds into the coordinates of an enclosing TextInputLayout:
 * getDescendantMatrix composes each view's offset, scroll and transform up to that layout, and
 * getDescendantRect maps the local bounds through the result, reusing one Matrix and one RectF per
 * thread.
 */
package app.ui;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewParent;

import com.google.android.material.textfield.TextInputLayout;

public abstract class DescendantOffsetUtils {
  public static final ThreadLocal MATRIX_CACHE = new ThreadLocal();
  public static final ThreadLocal RECT_CACHE = new ThreadLocal();

  public static void getDescendantRect(TextInputLayout layout, View descendant, Rect out) {
    out.set(0, 0, descendant.getWidth(), descendant.getHeight());
    ThreadLocal threadLocal = MATRIX_CACHE;
    Matrix matrix = (Matrix) threadLocal.get();
    if (matrix == null) {
      matrix = new Matrix();
      threadLocal.set(matrix);
    } else {
      matrix.reset();
    }
    getDescendantMatrix(layout, descendant, matrix);
    ThreadLocal threadLocal2 = RECT_CACHE;
    RectF rectF = (RectF) threadLocal2.get();
    if (rectF == null) {
      rectF = new RectF();
      threadLocal2.set(rectF);
    }
    rectF.set(out);
    matrix.mapRect(rectF);
    // Adding 0.5 and then truncating rounds each edge, e.g. 12.6 becomes 13 and 12.4 becomes 12.
    out.set((int) (rectF.left + 0.5F), (int) (rectF.top + 0.5f), (int) (rectF.right + 0.5F), (int) (rectF.bottom + 0.5F));
  }

  public static void getDescendantMatrix(TextInputLayout layout, View descendant, Matrix matrix) {
    ViewParent parent = descendant.getParent();
    if ((parent instanceof View) && parent != layout) {
      View view = (View) parent;
      getDescendantMatrix(layout, view, matrix);
      // Because every step pre-multiplies, a point gets the descendant's own matrix and left/top
      // offset first, then the parent's negative scroll, then the ancestors' chain from the
      // recursive call.
      matrix.preTranslate(-view.getScrollX(), -view.getScrollY());
    }
    matrix.preTranslate(descendant.getLeft(), descendant.getTop());
    if (!descendant.getMatrix().isIdentity()) {
      matrix.preConcat(descendant.getMatrix());
    }
  }
}
