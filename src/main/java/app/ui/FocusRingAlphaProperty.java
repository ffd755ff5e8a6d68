/*
 * Animatable float property over a FocusRingDrawable's OO〇8 field; each write invalidates the
 * drawable so it redraws with the new value.
 */
package app.ui;

import android.util.FloatProperty;

import com.google.android.material.focus.FocusRingDrawable;

public final class FocusRingAlphaProperty extends FloatProperty {
  public FocusRingAlphaProperty(String name) {
    super(name);
  }

  @Override
  public final Object get(Object drawable) {
    return ((FocusRingDrawable) drawable).OO〇8;
  }

  @Override
  public final void setValue(Object drawable, float value) {
    FocusRingDrawable focusRingDrawable = (FocusRingDrawable) drawable;
    focusRingDrawable.OO〇8 = value;
    focusRingDrawable.invalidateSelf();
  }
}
