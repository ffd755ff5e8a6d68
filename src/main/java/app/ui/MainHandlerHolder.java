/*
 * Has no instances. Loading the class reads AnimUtils.linearInterpolator, which initializes
 * AnimUtils, and constructs a main-looper Handler with a MainHandlerCallback.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.LinearInterpolator;

public abstract class MainHandlerHolder {
    public static final int DEFAULT_MODE = 0;

    static {
        LinearInterpolator linearInterpolator = AnimUtils.linearInterpolator;
        new Handler(Looper.getMainLooper(), new MainHandlerCallback());
    }
}
