/*
 * Runs EmailRegisterActivity's setup, then calls initWindowBaseOnDp with 523 and 701 and sets
 * bg_gray_radius_i as the content layout background.
 */
package com.lordalix.hinotes.activity.pad;

import android.os.Bundle;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.EmailRegisterActivity;

public class PadEmailRegisterActivity extends EmailRegisterActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindowBaseOnDp(523,701);
        setContentLayoutBgRes(R.drawable.bg_gray_radius_i);
    }
}
