/*
 * Adjusts window flags and system UI visibility when full screen is switched on or off.
 */
package app.ui;

import android.view.View;
import android.view.Window;

public final class FullScreenWindowHelper extends FullscreenController {

    public FullScreenWindowHelper(Window win, SoftKeyboardController aType) {
        super(win, aType);
    }

    @Override
    public final void setFullScreen2(boolean targetState) {
        // Turning on clears one window flag, adds another, and ORs bit 16 into the decor view's
        // current visibility so its other bits stay set; turning off only clears bit 16 through
        // the base class.
        if (targetState) {
            Window window = this.window;
            window.clearFlags(134217728);
            window.addFlags(-2147483648);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(16 | decorView.getSystemUiVisibility());
        } else {
            this.clearSystemUiFlag(16);
        }
    }
}
