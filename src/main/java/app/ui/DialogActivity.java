package app.ui;

import android.os.Bundle;

public class DialogActivity extends EmailRegisterLauncher {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window sizing and background are applied after the base onCreate runs.
        initWindowBaseOnDp(523, 701);
        setContentLayoutBgRes(2131230860);
    }
}
