/*
 * Picks the insets animation implementation by platform level. API 30 and up wraps a platform
 * animation built by WindowInsetsHelper. Older levels use InsetsAnimationCompatImpl with the same
 * three arguments.
 */
package app.ui;

import android.os.Build;
import android.view.animation.Interpolator;

public final class InsetsAnimationHolder {
    public AnimationBase impl;

    public InsetsAnimationHolder(final int n, final Interpolator interpolator, final long n2) {
        if (Build.VERSION.SDK_INT >= 30) {
            this.impl = new InsetsAnimationApi30Impl(WindowInsetsHelper.createInsetsAnimation(n, interpolator, n2));
        }
        else {
            this.impl = new InsetsAnimationCompatImpl(n, interpolator, n2);
        }
    }
}
