/*
 * Wraps one of two loading jobs in a Callable, chosen by kind. Kind 0 asks a Guava CacheLoader to
 * reload a key from its old value and waits for the result. Any other kind hands a context, a
 * stream and a string to a Lottie factory method. The three Object fields hold the arguments
 * untyped and are cast only when call runs, so a wrong type surfaces there as a
 * ClassCastException.
 */
package app.ui;

import android.content.Context;

import com.airbnb.lottie.LottieCompositionFactory;

import java.io.InputStream;
import java.util.concurrent.Callable;

public final class LoadTask2 implements Callable {
    public final int kind;
    public final Object source;
    public final Object input;
    public final Object extra;

    public LoadTask2(Object source, Object input, Object extra, int kind) {
        this.kind = kind;
        this.source = source;
        this.input = input;
        this.extra = extra;
    }

    @Override
    public final Object call() throws Exception {
        switch (kind) {
            case 0:
                // get() blocks the calling thread until the reload future completes and rethrows
                // its failure wrapped in an ExecutionException.
                return ((com.google.common.cache.CacheLoader) source).reload(input, extra).get();
            default:
                return LottieCompositionFactory.〇〇((Context) source, (InputStream) input, (String) extra);
        }
    }
}
