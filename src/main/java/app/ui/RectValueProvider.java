/*
 * Computes one float value from a rectangle's bounds.
 */
package app.ui;

import android.graphics.RectF;

/**
 * RectValueProvider.
 */
public interface RectValueProvider {
    float computeValue(RectF bounds);
}
