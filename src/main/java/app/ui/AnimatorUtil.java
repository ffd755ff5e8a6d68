/*
 * Builds an ObjectAnimator that drives a property along a Path, passing no TypeConverter.
 */
package app.ui;

import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.util.Property;

public abstract class AnimatorUtil {
    public static <T, V> ObjectAnimator createPathAnimator(T object, Property<T, V> property, Path path) {
        return ObjectAnimator.ofObject(object, property, null, path);
    }
}
