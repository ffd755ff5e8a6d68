/*
 * Callable that loads through LottieCompositionFactory using a context, a file name and a cache
 * key. Mode 0 calls O〇o8ooOo〇, and every other mode calls 〇o0〇o0. The factory's result comes back
 * untyped as Object.
 */
package app.ui;

import android.content.Context;

import com.airbnb.lottie.LottieCompositionFactory;

import java.util.concurrent.Callable;

public final class LottieLoadTask implements Callable {
    public final String fileName;
    public final String cacheKey;
    public final int mode;
    public final Context context;

    public LottieLoadTask(Context context, String fileName, String cacheKey, int mode) {
        this.mode = mode;
        this.context = context;
        this.fileName = fileName;
        this.cacheKey = cacheKey;
    }

    /**
     * No loading happens until call() runs, so the factory call executes on whichever thread
     * invokes this task.
     */
    public final Object call() {
        switch (this.mode) {
            case 0:
                Context context = this.context;
                String name = this.fileName;
                String key = this.cacheKey;
                return LottieCompositionFactory.O〇o8ooOo〇(context, name, key);
            default:
                Context loaderContext = this.context;
                String source = this.fileName;
                String sourceKey = this.cacheKey;
                return LottieCompositionFactory.〇o0〇o0(loaderContext, source, sourceKey);
        }
    }
}
