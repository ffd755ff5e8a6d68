/*
 * Loads theme attributes for the indicator drawable of a compound button, and applies tint to it
 * or to a check-mark view, both wrapped around a TextView. loadFromAttributes reads the styled
 * attributes once, sets the button drawable, and passes the tint list and tint mode to the view's
 * own setters. The two apply methods instead copy the tint held in this helper's public fields
 * onto a mutated copy of the current drawable. Nothing is tinted unless applyTintList or
 * applyTintMode is true.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.R$styleable;

public final class CompoundButtonHelper {
  public final TextView view;
  public ColorStateList tintList = null;
  public PorterDuff.Mode tintMode = null;
  public boolean applyTintList = false;
  public boolean applyTintMode = false;
  public boolean tintRequested;

  public CompoundButtonHelper(TextView textView) {
    this.view = textView;
  }

  /**
   * Casts the view to CompoundButton, so calling this for any other view throws
   * ClassCastException.
   */
  public void applyButtonTint() {
    CompoundButton compoundButton = (CompoundButton) this.view;
    Drawable buttonDrawable = compoundButton.getButtonDrawable();
    if (buttonDrawable != null && (this.applyTintList || this.applyTintMode)) {
      // Mutating first keeps the tint from spreading to other drawables that share the same
      // constant state.
      Drawable mutate = buttonDrawable.mutate();
      if (this.applyTintList) {
        mutate.setTintList(this.tintList);
      }
      if (this.applyTintMode) {
        mutate.setTintMode(this.tintMode);
      }
      // A stateful drawable must be given the button's current drawable state, or the new tint may
      // show the colour for the wrong state.
      if (mutate.isStateful()) {
        mutate.setState(compoundButton.getDrawableState());
      }
      compoundButton.setButtonDrawable(mutate);
    }
  }

  /**
   * i is the default style attribute passed to the attribute cache. The finally block recycles the
   * typed array even when a lookup throws.
   */
  public void loadFromAttributes(AttributeSet attributeSet, int i) {
    int resourceId;
    CompoundButton compoundButton = (CompoundButton) this.view;
    Context context = compoundButton.getContext();
    int[] iArr = R$styleable.CompoundButton;
    Cache attributes = Cache.obtain(i, 0, context, attributeSet, iArr);
    TypedArray typedArray = (TypedArray) attributes.typedArray;
    ViewCompatHelper2.recordStyleableAttributes(compoundButton, compoundButton.getContext(), iArr, attributeSet, (TypedArray) attributes.typedArray, i);
    try {
      boolean buttonDrawableLoaded = false;
      int i2 = R$styleable.CompoundButton_buttonCompat;
      // A resource id of 0 is not a usable reference, so it is skipped.
      if (typedArray.hasValue(i2) && (resourceId = typedArray.getResourceId(i2, 0)) != 0) {
        // A missing compat resource is swallowed, which leaves buttonDrawableLoaded false so the
        // platform attribute is tried next.
        try {
          compoundButton.setButtonDrawable(KeyboardUtil.getDrawable(compoundButton.getContext(), resourceId));
          buttonDrawableLoaded = true;
        } catch (Resources.NotFoundException ignored) {
        }
      }
      // Fall back to the platform button attribute when the compat one is absent or fails.
      if (!buttonDrawableLoaded) {
        int i3 = R$styleable.CompoundButton_android_button;
        if (typedArray.hasValue(i3) && (resourceId = typedArray.getResourceId(i3, 0)) != 0) {
          compoundButton.setButtonDrawable(KeyboardUtil.getDrawable(compoundButton.getContext(), resourceId));
        }
      }
      int i4 = R$styleable.CompoundButton_buttonTint;
      if (typedArray.hasValue(i4)) {
        compoundButton.setButtonTintList(attributes.getColorStateList(i4));
      }
      int i5 = R$styleable.CompoundButton_buttonTintMode;
      if (typedArray.hasValue(i5)) {
        compoundButton.setButtonTintMode(TintModeParser.parse(typedArray.getInt(i5, -1), (PorterDuff.Mode) null));
      }
    } finally {
      attributes.recycle();
    }
  }

  /**
   * Same steps as applyButtonTint, for a view that implements CheckMarkHost.
   */
  public void applyCheckMarkTint() {
    CheckMarkHost checkedView = (CheckMarkHost) this.view;
    Drawable checkMarkDrawable = checkedView.getCheckMarkDrawable();
    if (checkMarkDrawable != null && (this.applyTintList || this.applyTintMode)) {
      Drawable mutate = checkMarkDrawable.mutate();
      if (this.applyTintList) {
        mutate.setTintList(this.tintList);
      }
      if (this.applyTintMode) {
        mutate.setTintMode(this.tintMode);
      }
      if (mutate.isStateful()) {
        mutate.setState(checkedView.getDrawableState());
      }
      checkedView.setCheckMarkDrawable(mutate);
    }
  }
}
