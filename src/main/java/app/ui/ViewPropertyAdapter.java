/*
 * Reads and writes one float property of a View, chosen by propertyId: 0 is alpha, 1 scaleX, 2
 * scaleY, 3 rotation, 4 rotationX, and any other value rotationY. Both methods switch on the same
 * id, so one instance always reads and writes the same property.
 */
package app.ui;

import android.view.View;

public final class ViewPropertyAdapter extends DrawableUtils {
    public final int propertyId;

    public ViewPropertyAdapter(int i) {
        this.propertyId = i;
    }

    @Override
    public float readFloatProperty(VectorProperty vectorProperty) {
        // The argument is typed VectorProperty but is cast to View, so an object that is not a
        // View throws ClassCastException.
        switch (this.propertyId) {
            case 0:
                return ((View) vectorProperty).getAlpha();
            case 1:
                return ((View) vectorProperty).getScaleX();
            case 2:
                return ((View) vectorProperty).getScaleY();
            case 3:
                return ((View) vectorProperty).getRotation();
            case 4:
                return ((View) vectorProperty).getRotationX();
            default:
                return ((View) vectorProperty).getRotationY();
        }
    }

    @Override
    public void setFloatProperty(VectorProperty vectorProperty, float f) {
        // The setters mirror the getters case for case, so reading a value and writing it back
        // leaves the view unchanged.
        switch (this.propertyId) {
            case 0:
                ((View) vectorProperty).setAlpha(f);
                return;
            case 1:
                ((View) vectorProperty).setScaleX(f);
                return;
            case 2:
                ((View) vectorProperty).setScaleY(f);
                return;
            case 3:
                ((View) vectorProperty).setRotation(f);
                return;
            case 4:
                ((View) vectorProperty).setRotationX(f);
                return;
            default:
                ((View) vectorProperty).setRotationY(f);
                return;
        }
    }
}
