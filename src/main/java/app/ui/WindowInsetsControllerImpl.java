/*
 * Switches the light appearance of the status and navigation bars in two ways. When a window is
 * set, it changes the system UI visibility flags on the decor view, and it always calls a
 * WindowInsetsHelper method on the controller.
 */
package app.ui;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

public class WindowInsetsControllerImpl extends DensityUtil {
    public final WindowInsetsController controller;
    /**
     * Null until assigned; while null, only the controller is updated.
     */
    public Window window;

    public WindowInsetsControllerImpl(WindowInsetsController windowInsetsController, InsetsControllerCompanion companion) {
        new InfoMap(0);
        this.controller = windowInsetsController;
    }

    @Override
    public final void setLightStatusBar(boolean z) {
        if (z) {
            if (this.window != null) {
                View decorView = this.window.getDecorView();
                // 8192 is View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; the OR leaves the other flags as
                // they are.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 8192);
            }
            WindowInsetsHelper.setLightStatusBars(this.controller);
            return;
        }
        if (this.window != null) {
            View decorView2 = this.window.getDecorView();
            // -8193 is the complement of 8192 and clears only that bit; for example, flags 8208
            // become 16.
            decorView2.setSystemUiVisibility(decorView2.getSystemUiVisibility() & -8193);
        }
        WindowInsetsHelper.clearLightStatusBars(this.controller);
    }

    @Override
    public final void setLightNavigationBar(boolean z) {
        if (z) {
            if (this.window != null) {
                View decorView = this.window.getDecorView();
                // 16 is View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, added without touching the other
                // bits.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 16);
            }
            WindowInsetsHelper.setLightNavigationBars(this.controller);
            return;
        }
        if (this.window != null) {
            View decorView2 = this.window.getDecorView();
            // -17 clears only bit 16; for example, flags 8208 become 8192.
            decorView2.setSystemUiVisibility(decorView2.getSystemUiVisibility() & -17);
        }
        WindowInsetsHelper.clearLightNavigationBars(this.controller);
    }
}
