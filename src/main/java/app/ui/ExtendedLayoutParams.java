/*
 * LinearLayout layout parameters with no added state. Each constructor passes its arguments to the
 * matching superclass constructor, so instances can be built from sizes, from XML attributes or
 * from existing params.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ExtendedLayoutParams extends LinearLayout.LayoutParams {
  public ExtendedLayoutParams(int i, int i2) {
    super(i, i2);
  }

  public ExtendedLayoutParams(ViewGroup.LayoutParams layoutParams) {
    super(layoutParams);
  }

  public ExtendedLayoutParams(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  public ExtendedLayoutParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
    super(marginLayoutParams);
  }
}
