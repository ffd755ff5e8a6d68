/*
 * Sets the window's status bar look through window flags and the decor view's system UI visibility
 * bits.
 */
package app.ui;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class FullscreenController extends DensityUtil {
    public final Window window;

    public FullscreenController(Window window, WindowCallbacks windowCallbacks) {
        this.window = window;
    }

    /**
     * true draws the system bar background and sets the light status bar flag. false clears only
     * that light status bar flag and leaves the window flags as they are.
     */
    @Override
    public final void setFullScreen(boolean flag) {
        if (flag) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(
                    decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            clearSystemUiFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public final void clearSystemUiFlag(int i) {
        View decorView = window.getDecorView();
        // i ^ -1 is the bitwise complement of i, so only the bits in i are cleared. For example,
        // visibility 0x2004 with i 0x2000 becomes 0x4.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & (i ^ -1));
    }
}
