/*
 * Applies a BlendModeCompat to a Paint, using the platform blend mode on API 29 and later and a
 * PorterDuff xfermode before that.
 */
package app.ui;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.graphics.BlendModeCompat;

public abstract class BlendModeUtils {

    public static final int MODE = 0;
    private static final ThreadLocal<Paint> sPaint = new ThreadLocal<>();

    public static void setBlendMode(Paint paint, @Nullable BlendModeCompat value) {
        // On API 29 and later, a null value still reaches BlendModeApi29.applyBlendMode as null
        // rather than skipping the call.
        if (Build.VERSION.SDK_INT >= 29) {
            Object impl = null;
            if (value != null) {
                impl = BlendModeApi29.toBlendMode(value);
            }
            BlendModeApi29.applyBlendMode(paint, impl);
        } else {
            if (value != null) {
                PorterDuff.Mode mode = LogUtil.toPorterDuffMode(value);
                PorterDuffXfermode porterDuffXfermode = null;
                // A value with no PorterDuff equivalent yields a null mode, which clears the
                // xfermode just as a null value does.
                if (mode != null) {
                    porterDuffXfermode = new PorterDuffXfermode(mode);
                }
                paint.setXfermode(porterDuffXfermode);
            } else {
                paint.setXfermode(null);
            }
        }
    }

}
