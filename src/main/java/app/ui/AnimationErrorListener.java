/*
 * Lottie listener that casts each result to Throwable and hands it to a static LottieAnimationView
 * method.
 */
package app.ui;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieListener;

public final class AnimationErrorListener implements LottieListener {
    @Override
    public final void onResult(Object obj) {
        LottieAnimationView.〇o0〇o0((Throwable) obj);
    }
}
