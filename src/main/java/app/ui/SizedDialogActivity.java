package app.ui;

import android.os.Bundle;

public class SizedDialogActivity extends AboutActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayoutBgRes(2131230860);
        // Window sized to 523 by 701 dp after the base activity's setup.
        initWindowBaseOnDp(523, 701);
    }
}
