/*
 * Wraps EdgeEffect calls that may be missing on the running platform, falling back to an older
 * call or to zero.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EdgeEffect;

/**
 * 处理{@link EdgeEffect}的一些特殊情况的辅助类
 */
public abstract class EdgeEffectCompat {

    public static EdgeEffect createEdgeEffect(Context context, AttributeSet attrs) {
        // Catching Throwable also covers NoSuchMethodError, raised when the two-argument
        // constructor is absent; the attributes are then dropped.
        try {
            return new EdgeEffect(context, attrs);
        } catch (Throwable throwable) {
            return new EdgeEffect(context);
        }
    }

    /**
     * 不支持onPullDistance时改用onPull，并返回0。
     */
    public static float pullDistance(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        try {
            return edgeEffect.onPullDistance(deltaDistance, displacement);
        } catch (Throwable throwable) {
            edgeEffect.onPull(deltaDistance, displacement);
            return 0.0F;
        }
    }

    public static float getDistance(EdgeEffect edgeEffect) {
        // A missing getDistance reads as 0, matching what pullDistance returns after its fallback.
        try {
            return edgeEffect.getDistance();
        } catch (Throwable throwable) {
            return 0.0F;
        }
    }
}
