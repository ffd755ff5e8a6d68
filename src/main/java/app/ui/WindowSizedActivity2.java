/*
 * After the parent's setup, sizes the window from 523 by 701 dp and applies a window background.
 */
package app.ui;

import android.os.Bundle;

public class WindowSizedActivity2 extends HardwareSettingsActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initWindowBaseOnDp(523, 701);
        setContentLayoutBgRes(R.drawable.bg_window);
    }
}
