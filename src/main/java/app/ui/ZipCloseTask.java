/*
 * Runnable that passes its ZipInputStream to one of two LottieCompositionFactory static methods
 * chosen by type.
 */
package app.ui;

import com.airbnb.lottie.LottieCompositionFactory;

import java.util.zip.ZipInputStream;

public final class ZipCloseTask implements Runnable
{
    public final ZipInputStream stream;
    public final int type;
    
    public ZipCloseTask(final ZipInputStream stream, final int type) {
        this.type = type;
        this.stream = stream;
    }
    
    @Override
    public final void run() {
        // Type 0 selects the second method; every other value, including negatives, takes the
        // default branch.
        switch (this.type) {
            default: {
                LottieCompositionFactory.〇O(this.stream);
                return;
            }
            case 0: {
                LottieCompositionFactory.〇Ooo(this.stream);
                return;
            }
        }
    }
}
