/*
 * Implements the ViewPropertiesBase operations by calling the matching View methods directly:
 * transition visibility and alpha, all four bounds at once, and mapping a matrix between the
 * view's local and global coordinates. The constructor's int goes to the base class unchanged.
 */
package app.ui;

import android.graphics.Matrix;
import android.view.View;

public final class ViewPropertiesApi extends ViewPropertiesBase {
   @Override
   public final void setTransitionVisibility(View view, int visibility) {
      view.setTransitionVisibility(visibility);
   }

   @Override
   public final void setBounds(View view, int left, int top, int right, int bottom) {
      // Sets left, top, right and bottom in one call instead of four setters.
      view.setLeftTopRightBottom(left, top, right, bottom);
   }

   @Override
   public final void setTransitionAlpha(View view, float alpha) {
      view.setTransitionAlpha(alpha);
   }

   @Override
   public final float getTransitionAlpha(View view) {
      return view.getTransitionAlpha();
   }

   @Override
   public final void transformToGlobal(View view, Matrix matrix) {
      // The given matrix is changed in place.
      view.transformMatrixToGlobal(matrix);
   }

   @Override
   public final void transformToLocal(View view, Matrix matrix) {
      view.transformMatrixToLocal(matrix);
   }

   public ViewPropertiesApi(int value){
      super(value);
   }
}
