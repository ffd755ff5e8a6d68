/*
 * Runs SettingPageActivity's setup, then sets bg_gray_radius_i as the content layout background
 * and calls initWindowBaseOnDp with 523 and 701.
 */
package com.lordalix.hinotes.activity.pad;

import android.os.Bundle;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.SettingPageActivity;

public class PadSettingPageActivity extends SettingPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentLayoutBgRes(R.drawable.bg_gray_radius_i);
        initWindowBaseOnDp(523,701);
    }
}
