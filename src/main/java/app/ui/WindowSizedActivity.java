/*
 * Activity that, after its parent's setup, sizes its window from fixed dp values.
 */
package app.ui;

import android.os.Bundle;

public class WindowSizedActivity extends AboutActivity2 {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initWindowBaseOnDp(523, 701);
    }
}
