/*
 * Account settings screen shown as a 523 by 701 dp window, sized right after the parent's
 * onCreate.
 */
package app.ui;

import android.os.Bundle;

/**
 * @desc: 小窗口
 */
public class SmallWindowActivity extends AccountSettingsActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindowBaseOnDp(523, 701);
    }
}
