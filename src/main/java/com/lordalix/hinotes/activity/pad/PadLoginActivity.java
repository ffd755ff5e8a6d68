/*
 * Runs LoginActivity's setup, then sets bg_white_radius as the content layout background before
 * calling initWindowBaseOnDp with 523 and 701.
 */
package com.lordalix.hinotes.activity.pad;

import android.os.Bundle;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.LoginActivity;

public class PadLoginActivity extends LoginActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayoutBgRes(R.drawable.bg_white_radius);
        initWindowBaseOnDp(523,701);
    }
}
