package app.ui;

import android.os.Bundle;

/**
 * Activity shown as a window sized in dp, with its own content background.
 */
public class DialogActivity2 extends ForgetPwdActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindowBaseOnDp(523, 701);
        setContentLayoutBgRes(2131230860);
    }
}
