/*
 * Keeps ResetPasswordActivity's setup, then sizes its window with initWindowBaseOnDp(523, 701) and
 * sets a drawable as the content background.
 */
package app.ui;

import android.os.Bundle;

public class SizedDialog extends ResetPasswordActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindowBaseOnDp(523, 701);
        setContentLayoutBgRes(R.drawable.wx_inset_input_style);
    }
}
