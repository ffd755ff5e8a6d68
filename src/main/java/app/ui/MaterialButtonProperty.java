/*
 * Exposes a MaterialButton's corner radius as a float property; writing truncates the value to
 * whole pixels and reading returns the radius as a float.
 */
package app.ui;

import com.google.android.material.button.MaterialButton;

public final class MaterialButtonProperty extends DrawableUtils {
    @Override
    public final void setFloatProperty(VectorProperty object, float value) {
        ((MaterialButton)object).setCornerRadius((int) value);
    }

    @Override
    public final float readFloatProperty(VectorProperty object) {
        return ((MaterialButton) object).getCornerRadius();
    }
}
