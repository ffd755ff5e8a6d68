/*
 * Picks one view property implementation when the class loads: ViewPropertiesApi on API 29 and
 * above, ViewPropertiesBase below. Both static helpers forward to it, and setLayerTypeCompat
 * forwards to setTransitionVisibility.
 */
package app.ui;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

public abstract class ViewCompatHelper3 {
  public static final ViewProperty<Float> TRANSLATION_ALPHA;
  public static ViewPropertiesBase impl;

  static {
    if (Build.VERSION.SDK_INT >= 29) {
      impl = new ViewPropertiesApi(15);
    } else {
      impl = new ViewPropertiesBase(15);
    }
    TRANSLATION_ALPHA = new ViewProperty("translationAlpha", 5, Float.class);
    new ViewProperty("clipBounds", 6, Rect.class);
  }

  public static void setClipBounds(View view, int left, int top, int right, int bottom) {
    impl.setBounds(view, left, top, right, bottom);
  }

  public static void setLayerTypeCompat(View view, int layerType) {
    impl.setTransitionVisibility(view, layerType);
  }
}
