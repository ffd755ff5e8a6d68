package app.ui;

import android.os.Bundle;

public class FixedSizeActivity extends PageSettingActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayoutBgRes(2131230860);

        initWindowBaseOnDp(523, 701);
    }

}
