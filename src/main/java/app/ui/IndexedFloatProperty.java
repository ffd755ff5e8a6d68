/*
 * Animatable float property bound to one slot, fixed by index, of a ScaleProvider's values array.
 * Reading from a missing array gives 0 and writing to one does nothing.
 */
package app.ui;

import com.google.android.material.button.MaterialButton;

public final class IndexedFloatProperty extends DrawableUtils {
    public final int index;

    public IndexedFloatProperty(int i) {
        this.index = i;
    }

    @Override
    public final float readFloatProperty(AnimatedTarget animatedTarget) {
        float[] fArr = ((ScaleProvider) animatedTarget).values;
        if (fArr != null) {
            return fArr[this.index];
        }
        return 0.0f;
    }

    @Override
    public final void setFloatProperty(AnimatedTarget animatedTarget, float f) {
        ScaleProvider changeListener = (ScaleProvider) animatedTarget;
        float[] fArr = changeListener.values;
        if (fArr == null) {
            return;
        }
        int i = this.index;
        // Only a changed value triggers updates. The button receives the scale value times 0.11,
        // truncated, so scale 100 gives 11. The button is refreshed only when that integer
        // differs, and the drawable is invalidated on every change.
        if (fArr[i] != f) {
            fArr[i] = f;
            BitmapBaker baker = changeListener.baker;
            if (baker != null) {
                float scaleValue = changeListener.getScaleValue();
                MaterialButton mView = (MaterialButton) baker.view;

                int i2 = (int) (scaleValue * 0.11f);
                if (mView.O8 != i2) {
                    mView.O8 = i2;
                    mView.OoO08o();
                    mView.invalidate();
                }
            }
            changeListener.invalidateSelf();
        }
    }
}
