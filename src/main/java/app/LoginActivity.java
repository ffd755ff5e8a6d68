package app;

import android.os.Bundle;

import com.lordalix.hinotes.R;

import app.ui.PhoneRegisterActivity;

/**
 * Pad variant of the phone login screen: white rounded background in a 523 by 701 dp window.
 */
public class LoginActivity extends PhoneRegisterActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayoutBgRes(R.drawable.bg_white_radius);
        initWindowBaseOnDp(523, 701);
    }
}
