/*
 * Routes a Lottie load result to one of two static LottieCompositionFactory methods according to
 * kind: kind 0 treats the result as a LottieComposition, and any other kind treats it as a
 * Throwable. Both calls receive the same cache key and shared AtomicBoolean, so a success listener
 * and a failure listener built for one load share that state.
 */
package app.ui;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;

import java.util.concurrent.atomic.AtomicBoolean;

final public class CompositionLoadListener implements LottieListener
{
    public final int                  kind ;
    public final AtomicBoolean        done ;
    public final String               cacheKey;
    public CompositionLoadListener( String cacheKey, AtomicBoolean done, int kind )
    {
        this.kind = kind;
        this.cacheKey = cacheKey;
        this.done = done;
    }

    @Override
    public final void onResult(  Object data  )
    {
        switch ( kind  )
        {
        case 0:
          AtomicBoolean boolean2 = done;
          LottieCompositionFactory.〇O8O00oo〇(
                   cacheKey,
                   boolean2,
                   (LottieComposition) data
                 );
          break;

        default:
          AtomicBoolean done = this.done;
          LottieCompositionFactory.〇O8(
                    cacheKey,
                    done,
                    (Throwable) data
          );
        }
    }
}
