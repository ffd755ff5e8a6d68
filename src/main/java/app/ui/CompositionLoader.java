/*
 * Defers loading a Lottie composition from a zip stream until call() runs; kind picks one of two
 * LottieCompositionFactory entry points.
 */
package app.ui;

import android.content.Context;

import com.airbnb.lottie.LottieCompositionFactory;

import java.util.concurrent.Callable;
import java.util.zip.ZipInputStream;

/**
 * Loads a Lottie composition from a zip stream when called.
 **/
public final class CompositionLoader implements Callable {
    public final int kind;
    public final Context context;
    public final ZipInputStream stream;
    public final String name;

    public CompositionLoader(final Context context, final ZipInputStream stream, final String identifier, final int color) {
        this.kind = color;
        this.context = context;
        this.stream = stream;
        this.name = identifier;
    }

    @Override
    public final Object call() {
        // Kind 0 uses the first factory call and every other value the second, both with the same
        // context, stream and name.
        switch (kind) {
            case 0: {
                return LottieCompositionFactory.〇00oOOo(context, stream, name);
            }
            default: {
                return LottieCompositionFactory.O〇〇〇o(context, stream, name);
            }
        }
    }
}
