/*
 * Runs the parent onCreate, then sizes the window with initWindowBaseOnDp(523, 701).
 */
package app.ui;

import android.os.Bundle;

public class DpWindowActivity extends ChangeBondPhoneActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        initWindowBaseOnDp(523, 701);

    }

}
